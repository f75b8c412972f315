// Stand-in for the device's location service as an app targeting SDK 22 sees it: Robolectric's own
// shadow refuses GpsStatus listeners on SDK 31+, whatever the app's target, so runs and tests
// (robolectric.properties) take this one, which keeps them as older Android does: a satellite
// status given with simulateGnssStatus is told to them (GPS_EVENT_SATELLITE_STATUS) and answered
// by getGpsStatus.
package stubs;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

    private final List<GpsStatus.Listener> gpsListeners = new ArrayList<>();
    private GnssStatus mGnssStatus;

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.add(listener);
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.remove(listener);
    }

    /** A new GpsStatus of the last simulated satellite status (none before one is given). */
    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return GpsStatus.create(mGnssStatus != null ? mGnssStatus : new GnssStatus.Builder().build(), 0);
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        super.simulateGnssStatus(status);
        mGnssStatus = status;
        for (GpsStatus.Listener listener : new ArrayList<>(gpsListeners)) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
