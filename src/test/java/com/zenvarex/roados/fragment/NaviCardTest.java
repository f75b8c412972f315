/*
 * Checks the home screen's navigation card: map images of the current position, the turn-by-turn
 * panel driven by the map app's broadcasts, and the buttons that send requests to the chosen map
 * app. Each test clears the static position and the event bus and starts an HttpStandIn server
 * before MainActivity is created, so image downloads reach that server and can be counted.
 * Broadcasts with action AUTONAVI_STANDARD_BROADCAST_SEND and a KEY_TYPE drive guidance. The
 * navi_is_amap setting switches requests and images between the two map providers, and a change to
 * it takes effect on the next use without restarting the activity.
 */
package com.zenvarex.roados.fragment;

import static com.zenvarex.roados.TestSupport.installLaunchable;
import static com.zenvarex.roados.TestSupport.resetEventBus;
import static com.zenvarex.roados.TestSupport.send;
import static com.zenvarex.roados.TestSupport.simulateGpsFix;
import static com.zenvarex.roados.TestSupport.startHttpStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.roados.MainActivity;
import com.zenvarex.roados.R;
import com.zenvarex.roados.location.GaodeLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class NaviCardTest {

    private Application app;
    private HttpStandIn server;
    private ActivityController<MainActivity> controller;
    private Activity home;

    @Before
    public void openHome() throws Exception {
        // a fresh process: no position and no subscribers left by earlier tests' activities
        GaodeLocation.lat = "";
        GaodeLocation.lng = "";
        resetEventBus();
        app = RuntimeEnvironment.getApplication();
        // Started before the activity so the first image request already goes to this server.
        server = startHttpStandIn();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        home = controller.get();
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next test starts its own server.
        server.stop();
    }

    private Intent amap(int keyType) {
        return new Intent("AUTONAVI_STANDARD_BROADCAST_SEND").putExtra("KEY_TYPE", keyType);
    }

    private Intent state(int state) {
        // State messages are KEY_TYPE 10019 with the state in EXTRA_STATE.
        return amap(10019).putExtra("EXTRA_STATE", state);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        // Runs the work the click posted before the test looks at broadcasts or started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void after(int millis) {
        // Advances the looper clock and runs delayed messages due within that time; used to time
        // the 2 s return to the map.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Map image requests the stand-in server has had. */
    private List<String> mapRequests() throws InterruptedException {
        // Images download off the main thread, so a real half-second wait comes before draining
        // the looper. Only the two static-map endpoints are kept: "staticmap" for AMap and
        // "staticimage" for Baidu.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> asked = new ArrayList<>();
        for (String uri : server.getRequests()) {
            if (uri.contains("staticmap") || uri.contains("staticimage")) {
                asked.add(uri);
            }
        }
        return asked;
    }

    private void awaitMap() throws InterruptedException {
        // Polls up to 50 rounds of 100 ms, 5 s in all, for the position panel to show.
        for (int i = 0; i < 50 && !shown(R.id.rl_current_posi_info); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown(R.id.rl_current_posi_info));
    }

    @Test
    public void fixShowsTheMapImageOfTheCurrentPosition() throws Exception {
        // Before any position arrives, the card shows its default image.
        assertTrue(shown(R.id.image_navi_default));
        simulateGpsFix(app, 31.23, 121.47);
        shadowOf(Looper.getMainLooper()).idle();
        awaitMap();
        assertTrue(!shown(R.id.image_navi_default));
        // The AMap URL takes longitude first: 121.47,31.23 for a position at 31.23, 121.47.
        assertTrue(server.getRequests().toString().contains("http://restapi.amap.com/v3/staticmap?location=121.47,31.23&"));
        ImageView map = home.findViewById(R.id.image_current_posi);
        // The drawable is a bitmap built from the server's reply, which the test expects to be 400
        // pixels wide.
        assertEquals(400, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void newImageOnlyWhenPositionOrChosenMapChanges() throws Exception {
        Intent position = new Intent("bc_send_location_info").putExtra("lat", "39.9").putExtra("lng", "116.4");
        send(app, position);
        awaitMap();
        // The same position again still makes only one request.
        send(app, position);
        assertEquals(1, mapRequests().size());
        // Switching navi_is_amap to "0" without moving asks again, this time from the Baidu
        // endpoint.
        Settings.System.putString(app.getContentResolver(), "navi_is_amap", "0");
        send(app, position);
        assertEquals(2, mapRequests().size());
        assertTrue(mapRequests().get(1).startsWith("http://api.map.baidu.com/staticimage/v2?ak="));
        // A change of 0.01 in latitude is enough for a third request.
        send(app, new Intent("bc_send_location_info").putExtra("lat", "39.91").putExtra("lng", "116.4"));
        assertEquals(3, mapRequests().size());
    }

    @Test
    public void guidanceShowsRoadTurnDistancesAndTimeThenTheMapTwoSecondsAfterTheEnd() {
        // State 8 switches the card to the guidance panel.
        send(app, state(8));
        assertTrue(shown(R.id.rl_navi_info));
        // Worked example: 850 m stays in metres, and 12345 m is 12.3 km to one decimal. 3700 s is
        // 61.7 minutes, rounded up to 62 and shown as 1 hour 2 minutes.
        send(app, amap(10001).putExtra("NEXT_ROAD_NAME", "Nanjing Road").putExtra("ICON", 5).putExtra("SEG_REMAIN_DIS", 850)
                .putExtra("ROUTE_REMAIN_DIS", 12345).putExtra("ROUTE_REMAIN_TIME", 3700));
        assertEquals("Nanjing Road", text(R.id.text_navi_road_info));
        assertEquals("850米", text(R.id.text_remain_dis));
        assertEquals("12.3公里", text(R.id.text_route_remian_dis));
        assertEquals("1小时2分钟", text(R.id.text_route_remian_time));
        ImageView turn = home.findViewById(R.id.image_navi_direction);
        // ICON picks the mipmap with the same number, so 5 gives icon5.
        assertEquals(R.mipmap.icon5, shadowOf(turn.getDrawable()).getCreatedFromResId());
        // An ICON with no matching mipmap, here 99, falls back to icon0.
        send(app, amap(10001).putExtra("ICON", 99));
        assertEquals(R.mipmap.icon0, shadowOf(turn.getDrawable()).getCreatedFromResId());
        send(app, state(9));
        // After state 9 the guidance panel stays for 2000 ms: it is still shown at 1900 ms, and
        // the position panel shows at 2000 ms.
        after(1900);
        assertTrue(shown(R.id.rl_navi_info));
        after(100);
        assertTrue(shown(R.id.rl_current_posi_info));
    }

    @Test
    public void homeScreenClosedRightAfterTheEndOfGuidance() {
        // Destroys the activity while the 2 s return is still pending, then lets it come due; the
        // test passes if nothing throws.
        send(app, state(8));
        send(app, state(9));
        controller.pause().stop().destroy();
        after(2000);
    }

    @Test
    public void distanceAndTimeTextAtTheirBoundaries() {
        // Distances below 1000 m show whole metres, and from 1000 m they show kilometres to one
        // decimal, so 1099 rounds to 1.1. Times round seconds up to minutes: 1 and 60 give 1, 61
        // gives 2, and 3541 gives 60, shown as 1 hour 0 minutes.
        int[] metres = {0, 999, 1000, 1099};
        String[] distances = {"0米", "999米", "1.0公里", "1.1公里"};
        int[] seconds = {0, 1, 60, 61, 3540, 3541};
        String[] times = {"0分钟", "1分钟", "1分钟", "2分钟", "59分钟", "1小时0分钟"};
        for (int i = 0; i < metres.length; i++) {
            send(app, amap(10001).putExtra("SEG_REMAIN_DIS", metres[i]).putExtra("ROUTE_REMAIN_TIME", seconds[i]));
            assertEquals(distances[i], text(R.id.text_remain_dis));
            assertEquals(times[i], text(R.id.text_route_remian_time));
        }
        // The last two times are sent without a distance, because the arrays hold six times but
        // only four distances.
        for (int i = metres.length; i < seconds.length; i++) {
            send(app, amap(10001).putExtra("ROUTE_REMAIN_TIME", seconds[i]));
            assertEquals(times[i], text(R.id.text_route_remian_time));
        }
    }

    @Test
    public void onlyStartAndEndStatesSwitchPanelsAndARestartCancelsTheReturn() {
        // State 10 starts guidance as 8 does, and 39 ends it as 9 does.
        send(app, state(10));
        assertTrue(shown(R.id.rl_navi_info));
        send(app, state(39));
        after(1000);
        // Sent 1000 ms after the end. 1500 ms later, 2500 ms past the end, the panel still shows,
        // so the new start cancelled the pending return.
        send(app, state(10));
        after(1500);
        assertTrue(shown(R.id.rl_navi_info));
        send(app, state(39));
        after(2000);
        assertTrue(!shown(R.id.rl_navi_info));
        // Any other state, here 2, leaves the panels as they are.
        send(app, state(2));
        after(2000);
        assertTrue(!shown(R.id.rl_navi_info));
    }

    @Test
    public void buttonsSendTheChosenMapAppsRequests() throws Exception {
        // installLaunchable returns the component that the card tap must start.
        ComponentName amapApp = installLaunchable(app, "com.autonavi.amapauto");

        tap(R.id.btn_go_home);
        tap(R.id.btn_search_charge);
        // getBroadcastIntents holds every broadcast the app sent, so only those with the RECV
        // action are requests to the map app, kept in tap order.
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("AUTONAVI_STANDARD_BROADCAST_RECV".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        Intent goHome = sent.get(0);
        Intent charge = sent.get(1);
        assertEquals("com.autonavi.amapauto", goHome.getPackage());
        assertEquals(10040, goHome.getIntExtra("KEY_TYPE", 0));
        // Go home is KEY_TYPE 10040 with DEST 0; the charging search is KEY_TYPE 10036 with the
        // keyword 充电桩.
        assertEquals(0, goHome.getIntExtra("DEST", -1));
        assertEquals(10036, charge.getIntExtra("KEY_TYPE", 0));
        assertEquals("充电桩", charge.getStringExtra("KEYWORDS"));
        tap(R.id.ll_navi_item);
        assertEquals(amapApp, shadowOf(app).getNextStartedActivity().getComponent());

        Settings.System.putString(app.getContentResolver(), "navi_is_amap", "0");
        tap(R.id.btn_go_home);
        Intent baidu = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertTrue(baidu.getDataString().startsWith("baidumap://map/navi/common?addr=home"));
        tap(R.id.btn_search_charge);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("baidumap://map/place/search?query=%E5%85%85%E7%94%B5%E6%A1%A9"));
    }
}
