/*
 * Keeps one process-wide link to an external Bluetooth connect service over AIDL and turns its
 * callbacks into EventBus events. initBTServiceAIDL binds the service and sets the Context that
 * the observer and app-launch code use. Once onServiceConnected fires, the listener is registered
 * and callbacks reach ibtConnectListener. It updates the shared phone state, posts pad, phone and
 * music events, rotates through apps, starts a shutdown warning and watches the phone's call
 * records. The public command methods send AT commands back through the same binding and do
 * nothing until it exists.
 */
package com.zenvarex.roados.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elnedex.common.utils.Logcat;
import com.zenvarex.btconnect.IBTConnectListener;
import com.zenvarex.btconnect.IBTConnectService;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.event.BtMusicInfoEvent;
import com.zenvarex.roados.event.BtMusicStatusEvent;
import com.zenvarex.roados.event.PadConnBtEvent;
import com.zenvarex.roados.event.PhoneConnBtEvent;

import org.greenrobot.eventbus.EventBus;

public class BlueToothUtil {
	private static final String TAG = "BlueToothUtil";
	/**
	 * Eager singleton, so connection state, the observer and the app rotation index are shared by
	 * every caller.
	 */
	private static BlueToothUtil sBlueToothUtil = new BlueToothUtil();
	private Context mContext;
	/**
	 * Holds the result of the last bindService call and is cleared on disconnect, so a later
	 * initBTServiceAIDL binds again.
	 */
	private boolean success = false;
	/**
	 * Rotation index for turnsOpenApps, kept in the range 0 to 3 by the modulo there.
	 */
	private int posiOpenApp = 0;

	private ContactProviderUtil.ContactObserver mObserver;
	/**
	 * First 12 characters of the BT address message; used as the call-record key when the observer
	 * is created.
	 */
	private String mPhoneMacAddr = "";
	/**
	 * Debounce flag for the shutdown warning, cleared 2000 ms after it is set.
	 */
	private boolean isReceivedShutDown = false;
	private String deviceName = "";
	private String mPhoneName = "";
	private boolean isPhoneConn = false;

	public static final int NOTIFY_MESSAGE_IN_CALL = 4;
	public static final int NOTIFY_MESSAGE_OUT_CALL = 5;
	public static final int NOTIFY_MESSAGE_CALL_HANG_UP = 6;
	public static final int NOTIFY_MESSAGE_CALL_CONNECT = 7;

	public static final int NOTIFY_MESSAGE_HFP_DISCONNECT = 9;
	public static final int NOTIFY_MESSAGE_BT_ADDRESS = 10;

	public static final int NOTIFY_MESSAGE_BT_MUSIC_INFO_START = 11;
	public static final int NOTIFY_MESSAGE_BT_MUSIC_INFO_END = 12;
	public static final int NOTIFY_MESSAGE_BT_MUSIC_INFO_NAME = 13;
	public static final int NOTIFY_MESSAGE_BT_MUSIC_INFO_AUTHOR = 14;
	public static final int NOTIFY_MESSAGE_BT_MUSIC_INFO_ALBUM = 15;
	public static final int NOTIFY_MESSAGE_BT_MUSIC_INFO_TIME = 16;
	public static final int NOTIFY_MESSAGE_BT_MUSIC_STATE_PLAY = 17;
	public static final int NOTIFY_MESSAGE_BT_MUSIC_STATE_PAUSE = 18;

	public static final int COMMAND_CALL_NUMBER = 6;
	public static final int COMMAND_BT_MUSIC_PAUSE_PLAY = 7;
	public static final int COMMAND_BT_MUSIC_PAUSE = 8;
	public static final int COMMAND_BT_MUSIC_NEXT = 9;
	public static final int COMMAND_BT_MUSIC_PRE = 10;

	/**
	 * Lock that openShutDownActivity uses so that only one warning is started per debounce window.
	 */
	private Object shutDownObj = new Object();

	public static BlueToothUtil getInstance() {
		return sBlueToothUtil;
	}

	/**
	 * Null until onServiceConnected and again after a disconnect; every command method checks it
	 * first.
	 */
	private IBTConnectService ibtConnectService;
	/**
	 * Binds only while no bind has succeeded. Flags 0 omit BIND_AUTO_CREATE, so the connection
	 * comes up only while the service is running. mContext must be set here before any callback
	 * uses the observer or starts an activity.
	 */
	public void initBTServiceAIDL(String device_name) {
		Logcat.d(TAG, ">>>>>>926,success=" + success);
		deviceName = device_name;
		if (!success) {

			mContext = RoadApplication.getInstance();
			Intent BTServiceIntent = new Intent();
			BTServiceIntent
					.setAction("com.zenvarex.BTConnect.IBTConnectService");
			BTServiceIntent.setPackage("com.zenvarex.btconnect");
			success = mContext.bindService(BTServiceIntent, osc, 0);
		}

		// Runs on every call, even when already bound, and replays a known phone connection so new
		// subscribers see the current state.
		postPadConnBtEvent(true,deviceName);
		if(isPhoneConn) {
			updatePhoneConnBtStatus(true,mPhoneName);
		}
	}

	private boolean isPhoneConn() {
		return isPhoneConn;
	}

	/**
	 * Creates at most one observer. It captures mPhoneMacAddr at creation, so a later address
	 * message that arrives without a disconnect keeps watching the old address.
	 */
	private void registerObserver() {
		Logcat.d(TAG, ">>>>>>>>>>>>>>>926,mObserver="+mObserver);
		if(mObserver == null) {
			ContactProviderUtil providerUtil = new ContactProviderUtil();
			mObserver = providerUtil.new ContactObserver(null, mPhoneMacAddr);
			mContext.getContentResolver().registerContentObserver(
					ContactProviderUtil.CallRecordClass.CONTENT_URI, true,
					mObserver);
		}

	}
	
	/**
	 * Clearing the field lets the next address message register a fresh observer for the new
	 * phone.
	 */
	private void unregisterObserver() {
		if (mObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
		}
		mObserver = null;
	}
	
	/**
	 * Double-checked flag: the outer test skips the lock in the common case, and the inner test
	 * stops two threads that both passed it from starting two warnings.
	 */
	private void openShutDownActivity() {
		if (!isReceivedShutDown) {
			synchronized (shutDownObj) {
				if (!isReceivedShutDown) {
					isReceivedShutDown = true;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							isReceivedShutDown = false;
						}
					}, 2000);
					AppUtil.startWarnActivity(mContext,"shutdown");
				}
			}
		}
	}
	
	/**
	 * Trace: posiOpenApp 0 becomes 1 and opens turnsOpen(0), the map; 1→2 opens music; 2→3 opens
	 * radio; 3→0 opens the native app. Each signal advances one step in the cycle.
	 */
	private void turnsOpenApps() {
		Logcat.d(TAG, ">>>>>>926,posiOpenApp="+posiOpenApp);
		int num = 4;
		if(posiOpenApp == 3) {
			posiOpenApp = (posiOpenApp +1)%num;
			AppUtil.openNativeApp(mContext);
		}else{
			posiOpenApp = (posiOpenApp +1)%num;
			// After the increment, posiOpenApp-1 equals the old index, so turnsOpen gets 0, 1 or 2
			// here.
			turnsOpen(posiOpenApp-1);
		}
	}
	
	private void turnsOpen(int posi){
		Logcat.d(TAG, ">>>>>>posi="+posi);
		switch (posi) {
		case 0:
			MapUtil.openMap();
			break;
		case 1:
			MusicUtil.openMusicApp(mContext);
			MusicUtil.play(MusicUtil.isQQMusic(),false);
			break;
		case 2:
			RadioUtil.openRadioApp(mContext);
			// The radio app is always opened, but playback is started only for the net-radio
			// source.
			if (RadioUtil.isNetRadio()) {
				RadioUtil.playNetRadio();
			} 
			break;
		default:
			break;
		}
	}

	private ServiceConnection osc = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logcat.d(TAG, "onServiceDisconnected()>>>>>>");
			ibtConnectService = null;
			// Lets the next initBTServiceAIDL call bind again instead of relying on a dead
			// connection.
			success = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ibtConnectService = IBTConnectService.Stub
					.asInterface(service);
			Logcat.d(TAG, ">>>>>>926,ibtConnectService="+ibtConnectService);
			try {
				// Without this registration no callbacks arrive; a RemoteException leaves the
				// service set but with no listener.
				ibtConnectService.requestRRUpdates(ibtConnectListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	};

	private IBTConnectListener ibtConnectListener = new IBTConnectListener.Stub() {
		@Override
		public int onDeviceInfo(int msgtype, byte[] msgdata)
				throws RemoteException {
			// Expects msgdata to hold at least one byte, because both the log and the checks read
			// index 0.
			Logcat.d(TAG, ">>>>>>msgtype="+msgtype+";;;msgdata[0]="+msgdata[0]);
			// Type 7 with first byte 6 advances the app rotation; type 9 with first byte 2 starts
			// the shutdown warning and reports the pad as disconnected. All other combinations are
			// ignored.
			if (msgtype == 7 && msgdata[0] == 6) {
				turnsOpenApps();
			}else if(msgtype == 9 && msgdata[0] == 2){
				openShutDownActivity();
                postPadConnBtEvent(false,"");
			}
			return 0;
		}

		@Override
		public int onDeviceParamChanged(int paramid, byte[] value)
				throws RemoteException {
			return 0;
		}

		@Override
		public int onCommonParamChange(int lparam, int wparam, byte[] extra) throws RemoteException {
			switch (lparam ) {
				case NOTIFY_MESSAGE_BT_ADDRESS:
					isPhoneConn = true;
					// extra is decoded with the platform default charset. The first 12 characters
					// are taken as the address and the rest as the phone name, and substring
					// throws if fewer than 12 characters arrive.
					String addrInfo = new String(extra);
					Logcat.d(TAG, ">>>>>>>>>>>>>>>926,addrInfo="+addrInfo);
					mPhoneMacAddr = addrInfo.substring(0,12);
					mPhoneName = addrInfo.substring(12);
					updatePhoneConnBtStatus(true,mPhoneName);
					// Loads the latest record once now; after that the observer reloads it on each
					// provider change.
					ContactProviderUtil.getContactRecord(mPhoneMacAddr);
					registerObserver();
					break;

				case NOTIFY_MESSAGE_HFP_DISCONNECT:
					Logcat.d(TAG, ">>>>>>>>>>>>>>>926,");
					isPhoneConn = false;
					unregisterObserver();
					updatePhoneConnBtStatus(false,"");
					break;

				case NOTIFY_MESSAGE_BT_MUSIC_INFO_NAME:
					Logcat.d(TAG, ">>>>>>>>>>>>>>>926,isPhoneConn="+isPhoneConn);
					// Music messages are dropped while no phone is connected, so stale track data
					// is not shown.
					if(isPhoneConn()) {
						String musicName = new String(extra);
						Logcat.d(TAG, ">>>>>>>>>>>>>>>926,musicName="+musicName);
						// Name and artist arrive in separate messages, so each event fills one
						// field and leaves the other empty.
						updateBtMusicInfoView(musicName, "");
					}
					break;
				case NOTIFY_MESSAGE_BT_MUSIC_INFO_AUTHOR:
					Logcat.d(TAG, ">>>>>>>>>>>>>>>926,isPhoneConn="+isPhoneConn);
					if(isPhoneConn()) {
						String artistName = new String(extra);
						Logcat.d(TAG, ">>>>>>>>>>>>>>>926,artistName="+artistName);
						updateBtMusicInfoView("", artistName);
					}
					break;
				case NOTIFY_MESSAGE_BT_MUSIC_STATE_PLAY:
					Logcat.d(TAG, ">>>>>>>>>>>>>>>926,isPhoneConn="+isPhoneConn);
					if(isPhoneConn()) {
						Logcat.d(TAG, ">>>>>>>>>>>>>>>926,");
						updateBtMusicPlayStatus(true);
					}
					break;
				case NOTIFY_MESSAGE_BT_MUSIC_STATE_PAUSE:
					Logcat.d(TAG, ">>>>>>>>>>>>>>>926,isPhoneConn="+isPhoneConn);
					if(isPhoneConn()) {
						Logcat.d(TAG, ">>>>>>>>>>>>>>>926,");
						updateBtMusicPlayStatus(false);
					}
					break;
			}
			return 0;
		}
	};
	
	/**
	 * The Intent has no FLAG_ACTIVITY_NEW_TASK, so a non-Activity context cannot start it.
	 */
	public void openBtConnectActivity(Context context) {
		Intent intent = new Intent(
				"android.settings.BLUETOOTH_SETTINGS");
		context.startActivity(intent);
	}

	public void postPadConnBtEvent(boolean isConnect,String deviceName) {
		Logcat.d(TAG, ">>>>>>926,deviceName = " + deviceName);
		PadConnBtEvent event = new PadConnBtEvent();
		event.setPadConnBt(isConnect);
		event.setBtDeviceName(deviceName);
		EventBus.getDefault().post(event);
	}

	public  void updatePhoneConnBtStatus(boolean isConnect,String phoneName) {
		PhoneConnBtEvent event = new PhoneConnBtEvent();
		event.setPhoneConnBt(isConnect);
		event.setPhoneName(phoneName);
		EventBus.getDefault().post(event);
	}

	private void updateBtMusicInfoView(String musicName, String artistName) {
		BtMusicInfoEvent event = new BtMusicInfoEvent();
		event.setMusicName(musicName);
		event.setArtistName(artistName);
		EventBus.getDefault().post(event);
	}

	private void updateBtMusicPlayStatus(boolean isPlay) {
		BtMusicStatusEvent event = new BtMusicStatusEvent();
		event.setPlay(isPlay);
		EventBus.getDefault().post(event);
	}

	/**
	 * If the service is not bound the command is silently dropped, and a RemoteException is only
	 * printed, so callers get no failure signal.
	 */
	public void call(String number) {
		if (ibtConnectService != null) {
			try {
				ibtConnectService.setStringATCommand(COMMAND_CALL_NUMBER, number);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void nextBtMusic() {
		if (ibtConnectService != null) {
			try {
				ibtConnectService.setStringATCommand(COMMAND_BT_MUSIC_NEXT, "");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void prevBtMusic() {
		if (ibtConnectService != null) {
			try {
				ibtConnectService.setStringATCommand(COMMAND_BT_MUSIC_PRE, "");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void playOrPauseBtMusic() {
		if (ibtConnectService != null) {
			try {
				ibtConnectService.setStringATCommand(COMMAND_BT_MUSIC_PAUSE_PLAY, "");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
