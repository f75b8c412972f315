// Stand-in for the AMap location SDK's AMapLocation, written for this project from its callers.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix with its city, or an error (error code other than 0) without a position.
 */
public class AMapLocation extends Location {

    /** The location permission is missing. */
    public static final int ERROR_CODE_NO_PERMISSION = 1;

    int mErrorCode;
    String mErrorInfo = "success";
    String mLocationDetail = "";
    String mCity = "";

    public AMapLocation(Location fix) {
        super(fix);
        mLocationDetail = fix.getProvider();
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
        mLocationDetail = provider;
    }

    /**
     * 0 for a good fix.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    /**
     * The provider the fix (or error) came from.
     */
    public String getLocationDetail() {
        return mLocationDetail;
    }

    /**
     * The city from the geocoder, "" when unknown.
     */
    public String getCity() {
        return mCity;
    }
}
