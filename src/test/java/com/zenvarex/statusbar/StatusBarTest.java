/*
 * Exercises the status bar, the location pipeline and weather on the home screen and on the app
 * grid, which has its own status bar. Before each test the network is set to a connected LTE
 * mobile link, the position and event bus are cleared, an HttpStandIn server is started, and then
 * MainActivity is created. Broadcasts and Robolectric shadows feed battery, Bluetooth, Wi-Fi, SIM,
 * signal and satellite state. A simulated GPS position is saved, broadcast as
 * bc_send_location_info and used for a weather request whose reply fills the status bar, the
 * weather card and a shared preference. The http.proxyPort property is moved to a closed port and
 * back to make the weather server unreachable and then reachable again.
 */
package com.zenvarex.statusbar;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static com.zenvarex.roados.TestSupport.resetEventBus;
import static com.zenvarex.roados.TestSupport.send;
import static com.zenvarex.roados.TestSupport.simulateGpsFix;
import static com.zenvarex.roados.TestSupport.startHttpStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.MainActivity;
import com.zenvarex.roados.R;
import com.zenvarex.roados.activity.MoreAppActivity;
import com.zenvarex.roados.location.GaodeLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.HttpStandIn;

/** Status bar, location and weather. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private HttpStandIn server;
    private Activity home;
    private ActivityController<MainActivity> homeController;

    @Before
    public void openHome() throws Exception {
        // a fresh process: no position and no subscribers left by earlier tests' activities
        GaodeLocation.lat = GaodeLocation.lng = "";
        resetEventBus();
        // Set before the activity is created, so the status bar's first network reading is a
        // connected LTE link.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        server = startHttpStandIn();
        homeController = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName())).setup();
        home = homeController.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private int icon(int id) {
        // Reads the resource id the image's drawable was created from, so icons are compared by
        // id.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void battery(int level, int status) {
        // With scale 100, a level of 45 shows as 45%.
        send(app, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100).putExtra("status", status));
    }

    private void satellites(int count) {
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int i = 1; i <= count; i++) {
            // Each satellite is a GPS satellite numbered from 1, with the same signal values and
            // flagged as used. The looper is then drained so the status bar handles the new
            // status.
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatus(satellites.build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double lat, double lng) {
        simulateGpsFix(app, lat, lng);
        // Advances 10 s of looper time so the work the app posts after a position, including
        // delayed steps, has come due.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
    }

    /** Points HTTP at a port that nothing listens on, until the stand-in's port is set again. */
    private void weatherServerUnreachable() throws Exception {
        // Binds port 0 to get a free port, records it as the HTTP proxy port, then closes it.
        // Requests through that proxy are refused until http.proxyPort is set back to the server's
        // port.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
    }

    /** Runs the main looper until the status bar shows city, at most 8 s. */
    private void awaitCity(String city) throws InterruptedException {
        // Sleeps in real time because the weather reply comes over a socket on another thread.
        for (int i = 0; i < 80 && !text(home, R.id.status_bar_city).equals(city); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(city, text(home, R.id.status_bar_city));
    }

    private List<String> sent(String match) {
        List<String> found = new ArrayList<>();
        // Each broadcast becomes "action lat;lng" from its string extras, for example
        // "bc_send_location_info 31.23;121.47". Server request URIs are added as they are, and
        // only items containing match are returned.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            found.add(intent.getAction() + " " + intent.getStringExtra("lat") + ";" + intent.getStringExtra("lng"));
        }
        for (String uri : server.getRequests()) {
            found.add(uri);
        }
        List<String> matching = new ArrayList<>();
        for (String item : found) {
            if (item.contains(match)) {
                matching.add(item);
            }
        }
        return matching;
    }

    @Test
    public void showsTimeBatteryAndTheSignalIconsFromTheirBroadcasts() {
        // The clock text is the current time in 24-hour format.
        assertEquals(DateUtils.formatDateTime(app, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_24HOUR), text(home, R.id.status_bar_time));
        battery(45, BATTERY_STATUS_DISCHARGING);
        assertEquals("45%", text(home, R.id.status_bar_bat_num));
        // 45% falls in the 30–49 band, which is status_battery_2.
        assertEquals(R.mipmap.status_battery_2, icon(R.id.status_bar_bat));
        send(app, new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        assertEquals(R.mipmap.bt_connect, icon(R.id.status_bar_bt));
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_bar_bt).getVisibility());
        send(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_bar_wifi).getVisibility());

        // Four satellites show status_gps_1.
        satellites(4);
        assertEquals(R.mipmap.status_gps_1, icon(R.id.status_bar_gps));

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        // Once the SIM is ready the 4G icon appears, at status_4g_4 before any signal strength
        // arrives.
        send(app, new Intent("android.intent.action.SIM_STATE_CHANGED"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_bar_4g).getVisibility());
        assertEquals(R.mipmap.status_4g_4, icon(R.id.status_bar_4g));
        // A GSM reading with an RSSI of -97 lowers the icon to status_4g_2.
        shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections
                .<android.telephony.CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-97).build())).build());
        assertEquals(R.mipmap.status_4g_2, icon(R.id.status_bar_4g));
    }

    @Test
    public void batteryIconChangesAtTheLevelThresholds() {
        // Pairs each level with its icon: below 10 is 0, 10–29 is 1, 30–49 is 2, 50–69 is 3, 70–89
        // is 4, 90–99 is 5 and 100 is 6. The first and last value of each band are checked.
        int[] levels = {9, 10, 29, 30, 49, 50, 69, 70, 89, 90, 99, 100};
        int[] icons = {R.mipmap.status_battery_0, R.mipmap.status_battery_1, R.mipmap.status_battery_1, R.mipmap.status_battery_2,
                R.mipmap.status_battery_2, R.mipmap.status_battery_3, R.mipmap.status_battery_3, R.mipmap.status_battery_4,
                R.mipmap.status_battery_4, R.mipmap.status_battery_5, R.mipmap.status_battery_5, R.mipmap.status_battery_6};
        for (int i = 0; i < levels.length; i++) {
            battery(levels[i], BATTERY_STATUS_DISCHARGING);
            assertEquals("level " + levels[i], icons[i], icon(R.id.status_bar_bat));
        }
        // While charging, 19 shows charing0 and 20 shows the add icon.
        battery(19, BATTERY_STATUS_CHARGING);
        assertEquals(R.mipmap.status_battery_charing0, icon(R.id.status_bar_bat));
        battery(20, BATTERY_STATUS_CHARGING);
        assertEquals(R.mipmap.status_battery_add, icon(R.id.status_bar_bat));
    }

    @Test
    public void fixReachesStatusBarWeatherCardAndAppGrid() throws Exception {
        fix(31.23, 121.47);
        // The position is stored as "lat;lng" and broadcast once as bc_send_location_info.
        assertEquals("31.23;121.47", SharePreferenceUtil.getInstance(app).getStringValue("bc_send_location_info", ""));
        assertEquals(1, sent("bc_send_location_info 31.23;121.47").size());
        awaitCity("Shanghai");
        // The weather request carries the position as lat and lng query parameters.
        assertTrue(sent("&lat=31.23&lng=121.47").get(0).startsWith("http://api.example/api/Weather/info?deviceID="));
        assertEquals("23°C", text(home, R.id.status_temp_num));
        assertEquals(R.mipmap.w7, icon(R.id.status_weather_img));
        // The public preference keeps the same three values the status bar shows: the 7 of w7, 23
        // degrees and the city, joined by semicolons.
        assertEquals("7;23;Shanghai", SharePreferencePublicUtil.getInstance(app).getPubString("key_weather_info"));

        View card = home.findViewById(R.id.main_fragment_weather);
        assertEquals("23° Shanghai 25-21° Light rain", text(home, R.id.text_cur_temp) + " " + text(home, R.id.text_posi)
                + " " + text(home, R.id.text_range_temp) + " " + text(home, R.id.text_weather_status));
        // The card's forecast list holds three items from the same reply.
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.recycler_weather_infos)).getAdapter().getItemCount());
        card.findViewById(R.id.ll_weather_item).performClick();
        home.findViewById(R.id.rl_weather_info).performClick();
        // The card and the status bar's weather area both start the xccl WeatherActivity, so two
        // started activities are checked.
        for (int i = 0; i < 2; i++) {
            assertEquals("com.elnedex.xccl.activity.WeatherActivity", shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }

        // the system's sticky connectivity broadcast reaches the app grid's status bar as it registers
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the server stopped, the grid's temperature and city cannot come from a new request,
        // only from the weather already received.
        server.stop();
        Activity grid = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23°C Shanghai", text(grid, R.id.status_temp_num) + " " + text(grid, R.id.status_bar_city));
    }

    @Test
    public void changedCityIsTakenOnlyAfterThreeFurtherFixesInIt() throws Exception {
        // Worked trace: after Shanghai, positions at latitude 39.91, 39.92 and 39.93 add no
        // broadcast. The next one, 39.94, is broadcast and stored, and the city turns to Beijing.
        fix(31.23, 121.47);
        awaitCity("Shanghai");
        for (int i = 1; i <= 3; i++) {
            fix(39.90 + i / 100.0, 116.40);
        }
        assertEquals(1, sent("bc_send_location_info").size());
        fix(39.94, 116.40);
        assertEquals(2, sent("bc_send_location_info").size());
        assertEquals("39.94;116.4", SharePreferenceUtil.getInstance(app).getStringValue("bc_send_location_info", ""));
        awaitCity("Beijing");
        assertEquals("Beijing", text(home, R.id.text_posi));
        // After the city change the weather list still has exactly one item decoration, so the
        // refresh does not add a second one.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_weather_infos)).getItemDecorationCount());
    }

    @Test
    public void weatherIsAskedEveryThreeSecondsUntilTheServerAnswers() throws Exception {
        weatherServerUnreachable();
        // While the server is unreachable, the card shows its waiting panel after 3.5 s.
        fix(23.13, 113.26);
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_weather_questing).getVisibility());
        // Restores the server's port, so a later retry gets through and the city shows.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        awaitCity("Guangzhou");
        Thread.sleep(3500);
        // Failed attempts never reached the server, so this single request is the successful one.
        // None arrived in the 3.5 s after it, so retries stop once weather arrives.
        assertEquals(1, sent("lat=23.13").size());
    }

    @Test
    public void aClosedStatusBarNoLongerHearsTheSatellitesOrAsksForWeather() throws Exception {
        ActivityController<MoreAppActivity> grid = Robolectric.buildActivity(MoreAppActivity.class).setup();
        ImageView gridGps = (ImageView) grid.get().findViewById(R.id.status_bar_gps);
        // The grid's status bar is closed before the satellites change, so the home icon updates
        // while the grid's stays at status_gps_0.
        grid.pause().stop().destroy();
        satellites(4);
        assertEquals(R.mipmap.status_gps_1, icon(R.id.status_bar_gps));
        assertEquals(R.mipmap.status_gps_0, shadowOf(gridGps.getDrawable()).getCreatedFromResId());

        weatherServerUnreachable();
        fix(23.13, 113.26);
        Thread.sleep(500);
        // The home screen closes while its weather request is failing. After the port is restored
        // and 3.5 s pass no request arrives, so closing stopped the retries.
        homeController.pause().stop().destroy();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Thread.sleep(3500);
        assertEquals(0, sent("lat=23.13").size());
    }
}
