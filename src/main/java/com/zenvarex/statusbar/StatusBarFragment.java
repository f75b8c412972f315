/*
 * Keeps a status strip current with clock and date, weather, battery, Bluetooth, Wi-Fi, mobile
 * signal class and strength, and GPS fix count. onCreateView binds the views, starts the
 * signal-strength and GPS status listeners, paints the first state, then registers one broadcast
 * receiver that sends each system or app broadcast to its update method. Weather comes from a
 * repeated network request on a background thread when setState(true) marked this instance as
 * main, otherwise from a cached "image;temp;city" string in shared preferences. Background threads
 * and listeners hand UI work to mHandler by message code, and onDestroyView unregisters the
 * receiver and GPS listener and ends the weather loop.
 */
package com.zenvarex.statusbar;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elnedex.common.config.DeviceID;
import com.elnedex.common.event.WeatherInfosEvent;
import com.elnedex.common.models.WeatherInfo;
import com.elnedex.common.nohttp.CallServer;
import com.elnedex.common.nohttp.HttpListener;
import com.elnedex.common.utils.Logcat;
import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.elnedex.common.utils.SharePreferenceUtil;
import com.elnedex.common.utils.ThreadUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class StatusBarFragment extends Fragment implements View.OnClickListener {


	private String TAG = "StatusBarFragment";
	private final String STATUS_OPNE_DUEROS = "com.zenvarex.open.dueros";
	private final String BC_SEND_LOCATION_INFO = "bc_send_location_info";
	private final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
	private final String KEY_WEATHER_INFO = "key_weather_info";
	/**
	 * Codes for showWeatherView's three panels; VIEW_WEATHER_QUESTING (3) is also sent as a
	 * Handler message code, which does not collide with WHAT_GPS (1000) or WHAT_SIM (1002).
	 */
	private final int VIEW_WEATHER_INFO = 1;
	private final int VIEW_NO_WEATHER_HINT = 2;
	private final int VIEW_WEATHER_QUESTING = 3;
	/**
	 * Generation digits spliced into icon names by updateGSM, e.g. SIM_CLASS_4_G gives
	 * "status_4g_..."; SIM_CLASS_UNKONW hides the icon.
	 */
	private final int SIM_CLASS_UNKONW = 0;
	private final int SIM_CLASS_2_G = 2;
	private final int SIM_CLASS_3_G = 3;
	private final int SIM_CLASS_4_G = 4;
	/**
	 * Divisor that turns a GSM reading of 1..31 into bars 1..4, e.g. 20 / 8 + 1 = 3.
	 */
	private final int GSM_LEVEL_NUM = 8;
	/**
	 * WHAT_WEATHER tags the HTTP request so onSucceed can recognise its reply; WHAT_GPS and
	 * WHAT_SIM are Handler message codes.
	 */
	private final int WHAT_WEATHER = 1001;
	private final int WHAT_GPS = 1000;
	private final int WHAT_SIM = 1002;

	/**
	 * Signal bars 1..4, or -1 before the first reading; updateGSM draws any value below 1 as 4
	 * bars.
	 */
	private int mGSMState = -1;
	/**
	 * Satellites used in the last fix, written in the GPS callback and read by updateGPS through
	 * mHandler.
	 */
	private int mGPSNum = 0;
	/**
	 * Volatile because the background weather loop reads it while the main thread and the response
	 * listener write it. Cleared by the first usable weather reply or by onDestroyView, set again
	 * by the hourly tick and by location broadcasts.
	 */
	private volatile boolean IS_REQUEST = true;
	/**
	 * Follows CONNECTIVITY_ACTION broadcasts; the weather loop also stops once this is false.
	 */
	private boolean IS_CONNECT = true;
	/**
	 * Picks network weather over the cached string, and gates the hourly refresh and the cache
	 * write in onSucceed.
	 */
	private boolean IS_MAIN = false;
	private String DEVICE_ID;


	private TextView mStatusTempNum, mStatusBarCity, mStatusBatNum, mStatusBarDate, mStatusBarTime;
	private ImageView mStatusWeatherImg, mStatusSpeechMic, mStatusBarBt, mStatusBar4G, mStatusBarWIFI, mStatusBarGPS, mStatusBarBat;
	private RelativeLayout mRlWeatherInfo, mRlNoWeatherHint, mRlWeatherQuesting;
	private TelephonyManager mTelephonyManager;
	private Context mContext;
	/**
	 * Active network snapshot from onCreateView, replaced on each connectivity broadcast; null
	 * when nothing is active, and getSIMClass then falls back to TelephonyManager.
	 */
	private NetworkInfo mNetworkInfo;
	private LocationManager mLocationManager;
	/**
	 * Coordinates sent with the weather request, filled from the location broadcast or from the
	 * stored "lat;lng" preference.
	 */
	private String lat, lng;

	private GSMStateListener mStateListener;
	private GpsStatus.Listener mGpsStatusListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Application context outlives the activity and is used for system services; view and
		// resource calls still go through getActivity().
		mContext = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.fragment_status, container, false);
		mRlWeatherInfo = (RelativeLayout) view.findViewById(R.id.rl_weather_info);
		mRlNoWeatherHint = (RelativeLayout) view.findViewById(R.id.rl_no_weather_hint);
		mRlWeatherQuesting = (RelativeLayout) view.findViewById(R.id.rl_weather_questing);
		mStatusWeatherImg = (ImageView) view.findViewById(R.id.status_weather_img);
		mStatusTempNum = (TextView) view.findViewById(R.id.status_temp_num);
		mStatusSpeechMic = (ImageView) view.findViewById(R.id.status_speech_mic);
		mStatusBarTime = (TextView) view.findViewById(R.id.status_bar_time);
		mStatusBarBt = (ImageView) view.findViewById(R.id.status_bar_bt);
		mStatusBar4G = (ImageView) view.findViewById(R.id.status_bar_4g);
		mStatusBarWIFI = (ImageView) view.findViewById(R.id.status_bar_wifi);
		mStatusBarGPS = (ImageView) view.findViewById(R.id.status_bar_gps);
		mStatusBarCity = (TextView) view.findViewById(R.id.status_bar_city);
		mStatusBatNum = (TextView) view.findViewById(R.id.status_bar_bat_num);
		mStatusBarBat = (ImageView) view.findViewById(R.id.status_bar_bat);
		mStatusBarDate = (TextView) view.findViewById(R.id.status_bar_date);

		mStateListener = new GSMStateListener();
		mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Signal callbacks start here and are switched off and on again in onPause and onResume.
		mTelephonyManager.listen(mStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		// Order matters: the views must be bound before initView and the update calls below touch
		// them.
		DEVICE_ID = DeviceID.getDeviceUniqueID(getActivity());
		initView();
		showWeatherView(VIEW_NO_WEATHER_HINT);
		requestTimeInfo();
		requestGPSInfo();
		updateSIMState();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery level at once.
		initReceiver();
		return view;
	}


	/**
	 * Must be called before the first weather request to choose the network path over the cache.
	 */
	public void setState(boolean isMain) {
		this.IS_MAIN = isMain;
	}

	/**
	 * One receiver for every action; BC_SEND_LOCATION_INFO is an app-defined action. The
	 * registration is paired with unregisterReceiver in onDestroyView.
	 */
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(ACTION_SIM_STATE_CHANGED);
		intentFilter.addAction(BC_SEND_LOCATION_INFO);
		getActivity().registerReceiver(mMainReceiver, intentFilter);
	}

	private void initView() {
		mRlWeatherInfo.setOnClickListener(this);
		mStatusSpeechMic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().sendBroadcast(new Intent(STATUS_OPNE_DUEROS));
			}
		});


		ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		//判断蓝牙状态
		int state = BluetoothAdapter.getDefaultAdapter().getState();
		int conn = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		int visibility = state == BluetoothAdapter.STATE_ON ? View.VISIBLE : View.GONE;
		int btIcon = conn == BluetoothAdapter.STATE_CONNECTED ? R.mipmap.bt_connect : R.mipmap.status_bt;
		mStatusBarBt.setVisibility(visibility);
		mStatusBarBt.setImageResource(btIcon);

		// Only shows the Wi-Fi icon; hiding it is left to NETWORK_STATE_CHANGED_ACTION in the
		// receiver.
		if (wifi == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTED) {
			mStatusBarWIFI.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Exactly one panel is visible for a known code; any other code hides all three.
	 */
	private void showWeatherView(int viewId) {
		mRlWeatherInfo.setVisibility(VIEW_WEATHER_INFO == viewId ? View.VISIBLE : View.GONE);
		mRlNoWeatherHint.setVisibility(VIEW_NO_WEATHER_HINT == viewId ? View.VISIBLE : View.GONE);
		mRlWeatherQuesting.setVisibility(VIEW_WEATHER_QUESTING == viewId ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mMainReceiver);
		// Removes the listener added in startGPS so it no longer posts to mHandler after the view
		// is gone.
		mLocationManager.removeGpsStatusListener(mGpsStatusListener);
		// Ends the weather poll.
		IS_REQUEST = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops signal callbacks while paused; onResume restarts them.
		mTelephonyManager.listen(mStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		requestTimeInfo();
		mTelephonyManager.listen(mStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// A visible "requesting" panel means no weather reply arrived before the pause, so the
		// request is started again.
		if (mRlWeatherQuesting.getVisibility() == View.VISIBLE) {
			requestWeatherInfo();
		}
	}

	private void requestTimeInfo() {
		// Time in 24-hour form and date without the year; the receiver calls this again on every
		// minute tick.
		String time = DateUtils.formatDateTime(
				getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
		String date = DateUtils.formatDateTime(
				getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
		mStatusBarDate.setText(date);
		mStatusBarTime.setText(time);
	}

	private void requestGPSInfo() {
		// The provider check sets the icon's first visibility, then the listener tracks satellites
		// in use.
		updateGPSView();
		startGPS();
	}


	private void startGPS() {
		mGpsStatusListener = new GpsStatus.Listener() {
			private List<GpsSatellite> mNumSatelliteList = new ArrayList<GpsSatellite>();


			@Override
			public void onGpsStatusChanged(int event) {

				// Passing null makes the manager allocate a new status object on each callback.
				GpsStatus status = mLocationManager.getGpsStatus(null);
				// Any event other than a satellite status leaves the list empty, so the count
				// drops to 0.
				mNumSatelliteList.clear();
				if (status != null && event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
					int maxSatellites = status.getMaxSatellites();
					Iterator<GpsSatellite> it = status.getSatellites().iterator();
					mNumSatelliteList.clear();
					int count = 0;
					while (it.hasNext() && count <= maxSatellites) {
						GpsSatellite s = it.next();
						count++;
						if (s.usedInFix()) {
							mNumSatelliteList.add(s);
						}
					}

				}
				// Posts to mHandler only when the count changes, so the icon is redrawn on the UI
				// thread and not on every callback.
				if (mGPSNum != mNumSatelliteList.size()) {
					mGPSNum = mNumSatelliteList.size();
					mHandler.sendEmptyMessage(WHAT_GPS);
				}
			}
		};
		mLocationManager.addGpsStatusListener(mGpsStatusListener);


	}

	private void setWeatherImage(int ret) {

		// Icon resolved by name, e.g. weather code 7 becomes mipmap "w7"; a name with no resource
		// gives a null drawable, which clears the image.
		mStatusWeatherImg.setImageDrawable(getMipmap("w" + ret));
	}

	private void requestWeatherInfo() {
		// The main instance always fetches; others read the cache and fetch only when it is empty.
		if (IS_MAIN) {
			updateWeatherNet();
		} else {
			updateWeatherLocal();
		}
	}

	private void updateWeatherNet() {
		// Loads coordinates before the thread starts so the first request carries them.
		updateLocation();
		//每隔三秒请求一次，直到请求成功或网络断开
		ThreadUtil.runAtBg(new Runnable() {
			@Override
			public void run() {
				while (IS_CONNECT && IS_REQUEST) {
					// The loop runs off the UI thread, so the "requesting" panel is shown through
					// mHandler on every pass.
					mHandler.sendEmptyMessage(VIEW_WEATHER_QUESTING);
					final Request<JSONObject> request = NoHttp.createJsonObjectRequest("http://api.example/api/Weather/info");
					request.add("deviceID", DEVICE_ID);
					request.add("lat", lat);
					request.add("lng", lng);
					request.setCacheKey("getWeatherInfoCache");
					// If the network call fails, the last response stored under the cache key is
					// read instead.
					request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

					// WHAT_WEATHER lets objectListener.onSucceed pick this reply out in its
					// switch.
					CallServer.getRequestInstance().add(getActivity(), WHAT_WEATHER, request, objectListener, true, false);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();

					}
				}

			}
		}, 0);

	}


	private void updateWeatherLocal() {
		// Cached format is "image;temp;city", written by the main instance in onSucceed; e.g.
		// "3;21;X" shows icon w3, "21°C" and city X.
		String info = SharePreferencePublicUtil.getInstance(getActivity()).getPubString(KEY_WEATHER_INFO);
		if (!TextUtils.isEmpty(info)) {
			showWeatherView(VIEW_WEATHER_INFO);
			String[] infos = info.split(";");
			int image = Integer.valueOf(infos[0]);
			setWeatherImage(image);
			mStatusTempNum.setText(infos[1] + "°C");
			mStatusBarCity.setText(infos[2]);
		} else {
			updateWeatherNet();
		}
	}


	private void updateLocation() {
		// The stored preference is read only while lat is unset, so coordinates from a broadcast
		// are not overwritten.
		if (TextUtils.isEmpty(lat)) {
			String location = SharePreferenceUtil.getInstance(getActivity()).getStringValue(BC_SEND_LOCATION_INFO, "");
			if (!TextUtils.isEmpty(location)) {
				String[] infos = location.split(";");
				lat = infos[0];
				lng = infos[1];
			}
		}
	}

	private void updateGSM() {
		// Guards calls that arrive after the fragment has left its activity.
		if (mTelephonyManager == null || getActivity() == null) {
			return;
		}
		int type = getSIMClass();
		// Example: a 4G class with 3 bars loads "status_4g_3"; before any reading (-1) it loads
		// "status_4g_4".
		mGSMState = mGSMState < 1 ? 4 : mGSMState;
		if (type != SIM_CLASS_UNKONW) {
			mStatusBar4G.setVisibility(View.VISIBLE);
			mStatusBar4G.setImageDrawable(getMipmap("status_" + type + "g_" + mGSMState));
		} else {
			mStatusBar4G.setVisibility(View.GONE);
		}
	}

	/**
	 * Prefers the subtype of an active mobile network, otherwise the network type reported by
	 * telephony, and folds it into 2G, 3G or 4G.
	 */
	private int getSIMClass() {
		int sim = 0;
		if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			sim = mNetworkInfo.getSubtype();
		} else {
			sim = mTelephonyManager.getNetworkType();
		}
		int simClass = SIM_CLASS_UNKONW;
		switch (sim) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				simClass = SIM_CLASS_2_G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				simClass = SIM_CLASS_3_G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case 19: // LTE_CA, hidden in the SDK
				simClass = SIM_CLASS_4_G;
				break;
			default:
				simClass = SIM_CLASS_UNKONW;
		}

		return simClass;
	}


	private void updateGPS() {
		// Fewer than 4 satellites in the fix shows status_gps_0, 4 or more shows status_gps_1.
		if (mGPSNum < 4) {
			mStatusBarGPS.setVisibility(View.VISIBLE);
			mStatusBarGPS.setImageResource(R.mipmap.status_gps_0);
		} else {
			mStatusBarGPS.setVisibility(View.VISIBLE);
			mStatusBarGPS.setImageResource(R.mipmap.status_gps_1);
		}
	}

	private void updateGPSView() {
		// Icon is shown only while the GPS provider is enabled; the receiver repeats this on
		// PROVIDERS_CHANGED_ACTION.
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS是否正常启动
		boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		int visibility = isOpen ? View.VISIBLE : View.GONE;
		mStatusBarGPS.setVisibility(visibility);
	}

	private void updateSIMState() {
		int state = mTelephonyManager.getSimState();
		int type = mTelephonyManager.getNetworkType();
		Log.e("zr_log", "state:" + state + "type:" + type);
		// Only a ready SIM shows the network icon, and updateGSM then picks its image.
		if (state == TelephonyManager.SIM_STATE_READY) {
			mStatusBar4G.setVisibility(View.VISIBLE);
			updateGSM();
		} else {
			mStatusBar4G.setVisibility(View.GONE);
		}
	}


	private void setBatChargingResource(int level) {
		// While charging, below 20% shows the low-charge icon, otherwise the charging icon.
		if (level < 20) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_charing0);
		} else {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_add);
		}
	}

	private void setBatResource(int level) {
		// Bands of 20 points from 10 up, e.g. 55 gives status_battery_3 and exactly 100 gives
		// status_battery_6; values above 100 leave the icon as it was.
		if (level < 10) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_0);
		} else if (level >= 10 && level < 30) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_1);
		} else if (level >= 30 && level < 50) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_2);
		} else if (level >= 50 && level < 70) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_3);
		} else if (level >= 70 && level < 90) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_4);
		} else if (level >= 90 && level < 100) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_5);
		} else if (level == 100) {
			mStatusBarBat.setImageResource(R.mipmap.status_battery_6);
		}
	}


	private int getIdentifier(String type, String name) {
		// Looks up a resource id by name at run time; getIdentifier returns 0 when no such
		// resource exists.
		return getActivity().getResources().getIdentifier(name, type, getActivity().getPackageName());
	}

	private Drawable getMipmap(String name) {
		int id = getIdentifier("mipmap", name);
		// Ids start above 0, so 0 means not found and null is returned.
		if (id > 0) {
			return getActivity().getResources().getDrawable(id);
		}
		return null;
	}


	/**
	 * 系统广播接收者
	 */
	private BroadcastReceiver mMainReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK) || intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
				requestTimeInfo();
				Calendar cal = Calendar.getInstance();
				int min = cal.get(Calendar.MINUTE);
				// On the main instance, the tick at minute 0 re-arms the loop, giving one weather
				// refresh per hour.
				if (min == 0 && IS_MAIN) {
					IS_REQUEST = true;
					requestWeatherInfo();
				}
			} else if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR);
				Logcat.d("zr_log", "conn_state" + state);
				// Disconnecting keeps the icon visible with the plain image; connecting or
				// connected shows it with the connected image.
				switch (state) {
					case BluetoothAdapter.STATE_DISCONNECTED://还未连接或已断开
					case BluetoothAdapter.STATE_DISCONNECTING://正在断开
						mStatusBarBt.setImageResource(R.mipmap.status_bt);
						break;
					case BluetoothAdapter.STATE_CONNECTING://正在连接
					case BluetoothAdapter.STATE_CONNECTED://已经连接
						mStatusBarBt.setVisibility(View.VISIBLE);
						mStatusBarBt.setImageResource(R.mipmap.bt_connect);
						break;
				}
			} else if (intent.getAction().equals(BC_SEND_LOCATION_INFO)) {
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				// The broadcast carries "lat" and "lng" extras; they replace the current
				// coordinates and restart the request.
				lat = bundle.getString("lat");
				lng = bundle.getString("lng");
				IS_REQUEST = true;
				requestWeatherInfo();

			} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
				mNetworkInfo = netInfo;
				// Null or down networks stop the weather loop; requestWeatherInfo below still
				// runs, but its loop exits at once while IS_CONNECT is false.
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					IS_CONNECT = true;
				} else {
					IS_CONNECT = false;
				}
				updateGSM();
				requestWeatherInfo();
				NetworkInfo[] networkInfos = mConnectivityManager.getAllNetworkInfo();
				// Only turns the Wi-Fi icon on; WifiManager.NETWORK_STATE_CHANGED_ACTION turns it
				// off.
				for (NetworkInfo networkInfo : networkInfos) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting()) {
						mStatusBarWIFI.setVisibility(View.VISIBLE);
					}
				}
			} else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				switch (blueState) {
					case BluetoothAdapter.STATE_TURNING_ON:    //蓝牙正在开启
						mStatusBarBt.setVisibility(View.VISIBLE);
						mStatusBarBt.setImageResource(R.mipmap.status_bt);
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:        //蓝牙正在关闭
						mStatusBarBt.setVisibility(View.GONE);
						break;
				}
				// After the on or off handling, an A2DP link that is connected or connecting
				// switches to the connected image.
				int conn = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
				if (conn == BluetoothAdapter.STATE_CONNECTED || conn == BluetoothAdapter.STATE_CONNECTING) {
					mStatusBarBt.setImageResource(R.mipmap.bt_connect);
				}
			} else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra("level", 0);  //获得当前电量
				int scale = intent.getIntExtra("scale", 0);  //获得总电量
				int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Level as a share of scale, e.g. level 75 of scale 100 gives 75 and draws
				// status_battery_4 when not charging.
				int levelPercent = (int) ((float) level / (float) scale * 100);
				mStatusBatNum.setText(levelPercent + "%");
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					setBatChargingResource(levelPercent);
				} else {
					setBatResource(levelPercent);
				}
			} else if (intent.getAction().equals(ACTION_SIM_STATE_CHANGED) || (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED))) {
				// Airplane mode changes the SIM state, so both actions re-check it.
				updateSIMState();
			} else if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
				updateGPSView();
			} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Only DISCONNECTED and CONNECTED change the icon; intermediate Wi-Fi states leave
				// it as is.
				if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					mStatusBarWIFI.setVisibility(View.GONE);
				} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					mStatusBarWIFI.setVisibility(View.VISIBLE);
				}
			}
		}
	};


	private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {


		@Override
		public synchronized void onSucceed(int what, Response<JSONObject> response) {
			switch (what) {
				case WHAT_WEATHER:
					try {
						JSONObject dataObj = response.get().optJSONObject("data");
						String city = dataObj.optString("city");
						JSONArray jsonArray = dataObj.optJSONArray("info");
						// An empty or missing "info" array returns without clearing IS_REQUEST, so
						// the loop asks again after its pause.
						if (jsonArray == null || jsonArray.toString().equals("[]")) {
							return;
						}
						String weatherInfoStr = jsonArray + "";
						List<WeatherInfo> weatherInfoList = JSON.parseArray(weatherInfoStr, WeatherInfo.class);
						if (weatherInfoList.size() > 0) {
							// The first usable reply stops the loop; entry 0 is drawn as current
							// weather and the whole list goes out on EventBus.
							IS_REQUEST = false;
							WeatherInfo weatherInfo = weatherInfoList.get(0);
							int image = Integer.valueOf(weatherInfo.getImage());
							showWeatherView(VIEW_WEATHER_INFO);
							setWeatherImage(image);
							mStatusTempNum.setText(weatherInfo.getCurrent_temperature() + "°C");
							mStatusBarCity.setText(city);
							// Same "image;temp;city" layout that updateWeatherLocal splits.
							String info = weatherInfo.getImage() + ";" + weatherInfo.getCurrent_temperature() + ";" + city;
							Logcat.e("zr_log", "onSucceed:" + info);
							if (IS_MAIN) {
								SharePreferencePublicUtil.getInstance(getActivity()).setStringValue(KEY_WEATHER_INFO, info);
							}
							WeatherInfosEvent event = new WeatherInfosEvent();
							event.setWeatherInfos(weatherInfoList);
							event.setCity(city);
							EventBus.getDefault().post(event);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
		}


		@Override
		public void onFailed(int what, Response<JSONObject> response) {
			// Failures are only logged; the loop sends the next request after its pause.
			Logcat.d(TAG, "error" + response.getException().getMessage());
		}


	};

	public class GSMStateListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			int strength = signalStrength.getGsmSignalStrength();
			Log.e("zr_log", "strength:" + strength);
			// Readings of 0 and anything above 31 are ignored; e.g. 7 / 8 + 1 = 1 bar and 31 / 8 +
			// 1 = 4 bars, and only a changed bar count redraws.
			if (0 < strength && strength < 32) {
				int level = strength / GSM_LEVEL_NUM + 1;
				if (mGSMState != level) {
					mGSMState = level;
					updateGSM();
				}

			}
		}
	}


	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * fragment, and runs the UI updates posted by background code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case VIEW_WEATHER_QUESTING:
					showWeatherView(VIEW_WEATHER_QUESTING);
					break;
				case WHAT_GPS:
					updateGPS();
					break;
				case WHAT_SIM:
					updateGSM();
					break;

			}
		}
	};


	@Override
	public void onClick(View v) {
		// Opens a weather screen in another package by explicit component, in a new task, with a
		// null list and an empty city string as extras.
		if (v.getId() == R.id.rl_weather_info) {
			Intent intent = new Intent();
			ComponentName com = new ComponentName("com.elnedex.xccl", "com.elnedex.xccl.activity.WeatherActivity");
			intent.setComponent(com);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("moreWeatherInfo", null);
			bundle.putString("cityInfo", "");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
