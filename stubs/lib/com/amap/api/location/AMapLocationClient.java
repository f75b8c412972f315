// Stand-in for the AMap location SDK's AMapLocationClient, written for this project from its callers.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Takes fixes from Android's GPS and network providers, adds the city through the Geocoder and
 * hands them to the listener on the main thread.
 */
public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final LocationListener mFixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            // Android's fix is passed on with its coordinates unchanged, while the real AMap SDK
            // reports GCJ-02 coordinates, so positions in mainland China differ from what it would
            // give.
            AMapLocation location = new AMapLocation(fix);
            if (mOption.isNeedAddress()) {
                location.mCity = findCity(fix);
            }
            if (mOption.isOnceLocation()) {
                stopLocation();
            }
            deliver(location);
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        mLocationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(app, Locale.getDefault());
    }

    /**
     * Takes effect at the next startLocation().
     */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Asks each provider for fixes every interval. Without permission the listener gets an
     * error instead.
     */
    public void startLocation() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        List<String> present = mLocationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (!present.contains(provider)) {
                continue;
            }
            try {
                mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f,
                        mFixListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                deliver(new AMapLocation(provider, AMapLocation.ERROR_CODE_NO_PERMISSION,
                        e.getMessage()));
            }
        }
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mFixListener);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    /**
     * The fix's city (locality, else the admin area), "" when the geocoder knows none.
     */
    @SuppressWarnings("deprecation")
    private String findCity(Location fix) {
        // The city comes from Android's Geocoder, and an absent or failing geocoder gives "". The
        // real SDK looks the address up through its own service instead.
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = mGeocoder.getFromLocation(fix.getLatitude(),
                    fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            String city = address.getLocality() != null ? address.getLocality()
                    : address.getAdminArea();
            return city == null ? "" : city;
        } catch (IOException e) {
            return "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
