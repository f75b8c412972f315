// Stand-in for the device's location service as an app targeting SDK 22 sees it: Robolectric's own
// shadow refuses GpsStatus listeners on SDK 31+, whatever the app's target, so runs and tests
// (robolectric.properties) take this one, which keeps them as older Android does.
package stubs;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

    public final List<GpsStatus.Listener> gpsListeners = new ArrayList<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.add(listener);
        return true;
    }
}
