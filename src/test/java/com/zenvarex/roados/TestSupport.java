package com.zenvarex.roados;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import stubs.HttpStandIn;

/** What several home screen tests do the same way. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The sandbox keeps statics between tests: cards of earlier tests' activities must not get the events. */
    public static void resetEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Installs pkg with a launchable activity pkg.Main. */
    public static ComponentName installLaunchable(Context context, String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        return main;
    }

    /** Sends the broadcast and runs what it posted on the main looper. */
    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh GPS fix at lat, lng, handed to the location manager's listeners. */
    public static void simulateGpsFix(Context context, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Starts the HTTP stand-in and points the app's proxy at it. */
    public static HttpStandIn startHttpStandIn() throws IOException {
        HttpStandIn server = new HttpStandIn();
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }
}
