// Stand-in for the AMap location SDK's AMapLocationListener, written for this project from its callers.
package com.amap.api.location;

/**
 * Hears each fix (or error) of an AMapLocationClient, on the main thread.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
