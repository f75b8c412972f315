package com.zenvarex.roados.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.MainActivity;
import com.zenvarex.roados.R;
import com.zenvarex.roados.activity.MoreAppActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class LocationWeatherTest {

    private Application app;
    private HttpStandIn server = new HttpStandIn();
    private Activity home;

    @Before
    public void openHome() throws Exception {
        // a fresh process: no position and no subscribers left by earlier tests' activities
        GaodeLocation.lat = "";
        GaodeLocation.lng = "";
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        app = RuntimeEnvironment.getApplication();
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the status bar shows city, at most 8 s. */
    private void awaitCity(Activity activity, String city) throws InterruptedException {
        for (int i = 0; i < 80 && !text(activity, R.id.status_bar_city).equals(city); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(city, text(activity, R.id.status_bar_city));
    }

    private List<Intent> locationBroadcasts() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("bc_send_location_info".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    private List<String> weatherRequests(String lat) {
        List<String> asked = new ArrayList<>();
        for (String uri : server.getRequests()) {
            if (uri.contains("/api/Weather/info") && uri.contains("lat=" + lat)) {
                asked.add(uri);
            }
        }
        return asked;
    }

    @Test
    public void fixReachesStatusBarWeatherCardAndAppGrid() throws Exception {
        fix(31.23, 121.47);
        assertEquals("31.23;121.47", SharePreferenceUtil.getInstance(app).getStringValue("bc_send_location_info", ""));
        assertEquals("121.47", locationBroadcasts().get(0).getStringExtra("lng"));
        awaitCity(home, "Shanghai");
        assertTrue(weatherRequests("31.23").get(0).startsWith("http://api.example/api/Weather/info?deviceID="));
        assertEquals("23°C", text(home, R.id.status_temp_num));
        assertEquals(R.mipmap.w7, shadowOf(((ImageView) home.findViewById(R.id.status_weather_img)).getDrawable()).getCreatedFromResId());
        assertEquals("7;23;Shanghai", SharePreferencePublicUtil.getInstance(app).getPubString("key_weather_info"));

        View card = home.findViewById(R.id.main_fragment_weather);
        assertEquals("23°", text(home, R.id.text_cur_temp));
        assertEquals("25-21°", text(home, R.id.text_range_temp));
        assertEquals("Shanghai", text(home, R.id.text_posi));
        assertEquals("Light rain", text(home, R.id.text_weather_status));
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.recycler_weather_infos)).getAdapter().getItemCount());
        card.findViewById(R.id.ll_weather_item).performClick();
        assertEquals("com.elnedex.xccl.activity.WeatherActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rl_weather_info).performClick();
        assertEquals("com.elnedex.xccl.activity.WeatherActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the system's sticky connectivity broadcast reaches the app grid's status bar when it registers
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        server.stop();
        Activity grid = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shanghai", text(grid, R.id.status_bar_city));
        assertEquals("23°C", text(grid, R.id.status_temp_num));
    }

    @Test
    public void changedCityIsTakenOnlyAfterThreeFurtherFixesInIt() throws Exception {
        fix(31.23, 121.47);
        awaitCity(home, "Shanghai");
        for (int i = 1; i <= 3; i++) {
            fix(39.90 + i / 100.0, 116.40);
        }
        assertEquals(1, locationBroadcasts().size());
        fix(39.94, 116.40);
        assertEquals(2, locationBroadcasts().size());
        assertEquals("39.94;116.4", SharePreferenceUtil.getInstance(app).getStringValue("bc_send_location_info", ""));
        awaitCity(home, "Beijing");
        assertEquals("Beijing", text(home, R.id.text_posi));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_weather_infos)).getItemDecorationCount());
    }

    @Test
    public void weatherIsAskedEveryThreeSecondsUntilTheServerAnswers() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        fix(23.13, 113.26);
        for (int i = 0; i < 35; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_weather_questing).getVisibility());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        awaitCity(home, "Guangzhou");
        Thread.sleep(3500);
        assertEquals(1, weatherRequests("23.13").size());
    }
}
