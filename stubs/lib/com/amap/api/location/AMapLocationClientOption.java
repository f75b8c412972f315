// Stand-in for the AMap location SDK's AMapLocationClientOption, written for this project from its callers.
package com.amap.api.location;

/**
 * Settings of an AMapLocationClient. Interval, address and single fix are obeyed; the others
 * concern the SDK's own network positioning, which this stand-in leaves to Android.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network fixes both. */
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    private long mInterval = 2000;
    private boolean mNeedAddress = true;
    private boolean mOnceLocation;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long millis) {
    }

    public void setInterval(long millis) {
        mInterval = millis;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Whether fixes carry the city.
     */
    public void setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    /**
     * Whether the client stops after the first fix.
     */
    public void setOnceLocation(boolean once) {
        mOnceLocation = once;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setSensorEnable(boolean enable) {
    }

    public void setWifiScan(boolean scan) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }
}
