/*
 * Runs continuous AMap location updates and keeps the last fix in static lat and lng strings that
 * other code can read. initLocation builds the client with getDefaultOption, attaches the listener
 * created in the constructor and starts locating; stopLocation and destroyLocation end it. The
 * listener acts only on successful fixes whose coordinates differ from the stored strings. It
 * saves and broadcasts the coordinates for weather when a city is first known, or after the city
 * has differed on several such fixes. sendGpsToServer formats the current coordinates as a
 * one-element JSON array and posts it with NoHttp.
 */
package com.zenvarex.roados.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elnedex.common.config.DeviceID;
import com.elnedex.common.nohttp.CallServer;
import com.elnedex.common.utils.Logcat;
import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.RoadApplication;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;

import org.json.JSONObject;

/**
 * 高德地图的定位，获取设备的经纬度
 */

public class GaodeLocation {
    private static final String TAG = "GaodeLocation";
    /**
     * Static so that any class can read the last fix; both stay empty until the first successful
     * fix.
     */
    public static String lat = "";
    public static String lng = "";
    private String city = "";
    /**
     * Counts fixes whose city differs from the stored one. Example: stored "A", and moved fixes
     * report "B", which counts 2, 1, 0, -1; on the fourth, city becomes "B", the broadcast is sent
     * and the count resets to 3. Fixes that match again in between do not reset it.
     */
    private int changeCityCount = 3;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明定位回调监听器
    private AMapLocationListener locationListener = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;


    public GaodeLocation() {
        // Created in the constructor so it already exists when initLocation attaches it to the
        // client.
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // 定位成功，经纬度有变化时才处理
                    if (amapLocation.getErrorCode() == 0) {
                        // Compares string forms, so any digit change counts. Fixes with unchanged
                        // coordinates skip the city check entirely, including its counter.
                        if (!String.valueOf(amapLocation.getLatitude()).equals(lat) ||
                                !String.valueOf(amapLocation.getLongitude()).equals(lng)) {
                            //不相同，更新经纬度
                            lat = String.valueOf(amapLocation.getLatitude());
                            lng = String.valueOf(amapLocation.getLongitude());
                            Logcat.d(TAG, ">>>>>>lat=" + lat + ";lng=" + lng);
                            if (!TextUtils.isEmpty(amapLocation.getCity())) {
                                // The first non-empty city is accepted at once and triggers a
                                // broadcast without waiting on the counter.
                                if (city.equals("")) {
                                    Logcat.d(TAG, ">>>>>>location.getCity()=" + amapLocation.getCity());
                                    city = amapLocation.getCity();
                                    // 发送广播更新天气模块
                                    sendBroadCastForWeather(lat, lng);
                                } else if (!city.equals(amapLocation.getCity())) {
                                    // 城市变化多次后才更新
                                    changeCityCount--;
                                    if (changeCityCount < 0) {
                                        changeCityCount = 3;
                                        Logcat.d(TAG, ">>>>>>location.getCity()=" + amapLocation.getCity());
                                        city = amapLocation.getCity();
                                        // 发送广播更新天气模块
                                        sendBroadCastForWeather(lat, lng);
                                    }
                                }
                            }
                        }
                    } else {
                        Logcat.d(TAG, ">>>>>>location.getErrorCode()=" + amapLocation.getErrorCode());
                        Logcat.d(TAG, ">>>>>>location.getErrorInfo()=" + amapLocation.getErrorInfo());
                        Logcat.d(TAG, ">>>>>>location.getLocationDetail()=" + amapLocation.getLocationDetail());
                    }
                }
            }
        };
    }

    /**
     * Must run before stopLocation, which dereferences locationClient. The client is built on the
     * application context rather than an activity.
     */
    public void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(RoadApplication.getInstance());
        //初始化定位参数
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先
        mOption.setGpsFirst(true);
        //可选，设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔
        mOption.setInterval(10000);
        //可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新
        mOption.setOnceLocationLatest(false);
        //可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描
        mOption.setWifiScan(true);
        //可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * 发送Gps信息到服务器
     */
    private void sendGpsToServer() {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Dropping the last three digits turns milliseconds into seconds, e.g. "123456789012"
        // becomes "123456789".
        timeStamp = timeStamp.substring(0, timeStamp.length() - 3);

        // lat and lng are inserted unquoted as JSON numbers, e.g.
        // [{"t":123456789,"w":31.2,"j":121.5}].
        String curGpsInfo = "[" + "{\"t\":" + timeStamp + ",\"w\":" + lat + ",\"j\":" + lng + "}" + "]";

        Logcat.d(TAG, ">>>>>>curGpsInfo=" + curGpsInfo);

        Request<JSONObject> request = NoHttp.createJsonObjectRequest("http://tracker.example/api/Gps/c");

        request.add("deviceID", DeviceID.getDeviceUniqueID(RoadApplication.getInstance()));
        request.add("d", curGpsInfo);

        CallServer.getRequestInstance().add(null, 0, request, null, true, false);

    }

    /**
     * 发送广播更新Weather
     *
     * @param lat
     * @param lng
     */
    private void sendBroadCastForWeather(String lat, String lng) {
        // Saved as "lat;lng", e.g. "31.2;121.5", under the same key that is used as the broadcast
        // action.
        String location = lat + ";" + lng;
        SharePreferenceUtil.getInstance(RoadApplication.getInstance())
                .setStringValue("bc_send_location_info", location);
        //定位成功，广播发送经纬度
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("lat", lat);
        b.putString("lng", lng);
        intent.putExtras(b);
        intent.setAction("bc_send_location_info");
        // Sent through the application context, so any registered receiver for that action gets
        // lat and lng as string extras.
        RoadApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // The null check makes repeated calls harmless. After destroying, initLocation must run
        // again before stopLocation can be used.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
