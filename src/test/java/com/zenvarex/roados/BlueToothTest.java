/*
 * Drives MainActivity's Bluetooth call and music cards, the key-press cycle, and ShutDownActivity.
 * Input comes through the BtConnectService bound from stubs and through a call-record provider
 * registered under ContactProviderUtil.AUTHORITY. Each test fires broadcasts or calls methods on
 * bt, then idles the main looper so posted work runs. It then reads views inside a card, the queue
 * of started activity intents, and the commands bt recorded. Power-off tests count "reboot -p"
 * lines in a log file before and after, because that file outlives a single test.
 */
package com.zenvarex.roados;

import static com.zenvarex.roados.TestSupport.installLaunchable;
import static com.zenvarex.roados.TestSupport.resetEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.activity.ShutDownActivity;
import com.zenvarex.roados.util.BlueToothUtil;
import com.zenvarex.roados.util.ContactProviderUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import stubs.BtConnectService;
import stubs.CallRecordProvider;

/** The Bluetooth call and music cards, the key cycle, and the start-up and shutdown screens, with the BT connect service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothTest {
    /**
     * Views are looked up inside one card container, so a view id is only ever matched within that
     * card.
     */
    private static final int CALL = R.id.main_fragment_bt_call;
    private static final int MUSIC = R.id.main_fragment_bt_music;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * start_up_no_hint lives here; setUp and the start-up test write it before a launch.
     */
    private final SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(app);
    private BtConnectService bt;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // The sandbox keeps statics between tests: a fresh event bus and BT bridge for each test.
        resetEventBus();
        // The field is private and static, so reflection is the only way to put the new instance
        // in place.
        Field util = BlueToothUtil.class.getDeclaredField("sBlueToothUtil");
        util.setAccessible(true);
        util.set(null, new BlueToothUtil());
        // The provider has to exist before the launch, so that the call card's queries and change
        // notifications resolve.
        Robolectric.buildContentProvider(CallRecordProvider.class).create(ContactProviderUtil.AUTHORITY);
        Intent bind = new Intent("com.zenvarex.BTConnect.IBTConnectService").setPackage("com.zenvarex.btconnect");
        bt = Robolectric.buildService(BtConnectService.class).create().get();
        // Without this mapping, the app's bindService for this intent would find no service; here
        // it gets bt's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.zenvarex.btconnect", "stubs.BtConnectService"), bt.onBind(bind));
        // With the hint turned off, the launch below opens no warning screen, so started() in the
        // tests sees only the activities they cause themselves.
        prefs.setBooleanValue("start_up_no_hint", true);
        home = launch().get();
    }

    private ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        // Gives delayed main-looper work after setup 400 ms to run before a test reads any state.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle(400);
        return c;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void connect() {
        // device_name shows up in the cards' connect hint. Connecting also starts MainActivity
        // again, and the assertion below takes that intent off the queue so later started() calls
        // see only newer ones.
        app.sendBroadcast(new Intent("com.zenvarex.bluetooth.connect").putExtra("device_name", "CarPad"));
        idle(0);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String startedPackage() {
        Intent next = started();
        // Explicit intents give their package. Implicit ones, such as the Bluetooth settings
        // action, have no component, so their action string is returned instead. This fails if
        // nothing was started.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getPackageName();
    }

    private View v(int card, int id) {
        return home.findViewById(card).findViewById(id);
    }

    private String text(View view) {
        // Idling first lets queued text updates land before the text is read.
        idle(0);
        return ((TextView) view).getText().toString();
    }

    private boolean shown(int card, int id) {
        return v(card, id).isShown();
    }

    private static void click(View view) {
        view.performClick();
        idle(0);
    }

    private static int image(View view) {
        // Reports the resource id the bitmap was decoded from. This only works when the view holds
        // a BitmapDrawable.
        return shadowOf(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /**
     * device_addr ties the record to a phone. Idling afterwards lets the card react to the
     * provider change before the caller asserts.
     */
    private void record(String addr, String name, String number, int type) {
        ContentValues values = new ContentValues();
        values.put("device_addr", addr);
        values.put("name", name);
        values.put("number", number);
        values.put("call_log_type", type);
        app.getContentResolver().insert(ContactProviderUtil.CallRecordClass.CONTENT_URI, values);
        idle(0);
    }

    /** "reboot -p" lines the su stand-in logged; fails unless PATH finds the stand-in first. */
    private static long powerOffs() throws Exception {
        for (String dir : System.getenv("PATH").split(":")) {
            if (new File(dir, "su").canExecute()) {
                // The dir is the failure message, so a wrong su shows where it was found.
                assertTrue(dir, new File(dir, "su").getCanonicalPath().endsWith("stubs/bin/su"));
                break;
            }
        }
        // SU_LOG overrides the default log path. A log that does not exist yet counts as 0
        // power-offs.
        File log = new File(System.getenv("SU_LOG") != null ? System.getenv("SU_LOG") : "/tmp/su-standin.log");
        return log.exists() ? Files.readAllLines(log.toPath()).stream().filter("reboot -p"::equals).count() : 0;
    }

    private static ActivityController<ShutDownActivity> shutDownScreen(Intent intent) {
        return Robolectric.buildActivity(ShutDownActivity.class, intent).setup();
    }

    @Test
    public void connectBindsServiceCardsAskForPhoneUntilAdapterOff() throws Exception {
        assertTrue(shown(CALL, R.id.ll_pad_conn_hint));
        // Installing the call app lets tapping the call item resolve to it; the settings button
        // uses an implicit action and needs no install.
        installLaunchable(app, "com.zenvarex.btcall");
        click(v(CALL, R.id.btn_go_connect));
        assertEquals("android.settings.BLUETOOTH_SETTINGS", startedPackage());
        click(v(CALL, R.id.ll_bt_call_item));
        assertEquals("com.zenvarex.btcall", startedPackage());

        connect();
        // A listener set on bt shows that the app really bound the service and registered with it.
        assertTrue(bt.getListener() != null);
        assertEquals("已连接 CarPad，请用手机连接", text(v(CALL, R.id.text_phone_conn_hint)));
        assertEquals("已连接 CarPad，请用手机连接", text(v(MUSIC, R.id.text_phone_conn_hint2)));
        assertTrue(shown(CALL, R.id.ll_phone_conn_hint) && shown(MUSIC, R.id.ll_phone_conn_hint2));

        // TURNING_OFF leaves the pad hint hidden; only STATE_OFF brings it back, on both cards.
        for (int state : new int[] {BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF}) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
            idle(0);
            assertEquals(state == BluetoothAdapter.STATE_OFF, shown(CALL, R.id.ll_pad_conn_hint));
        }
        assertTrue(shown(MUSIC, R.id.ll_pad_conn_hint2));
    }

    @Test
    public void callCardShowsNewestRecordOfPhoneRefreshesAndDials() {
        // Two records belong to the phone's address and one to another address. The card must show
        // Bob, the newest record for the connected phone, with the outgoing-call icon because
        // Bob's record is CALLED.
        record("AABBCCDDEEFF", "Ann", "111", ContactProviderUtil.RecordType.LISTENED);
        record("AABBCCDDEEFF", "Bob", "222", ContactProviderUtil.RecordType.CALLED);
        record("112233445566", "Other", "999", ContactProviderUtil.RecordType.LISTENED);
        connect();
        bt.phoneConnected("AABBCCDDEEFF", "Pixel 7");
        TextView from = (TextView) v(CALL, R.id.text_contact_from);
        assertTrue(shown(CALL, R.id.ll_bt_call_info));
        assertEquals("手机：Pixel 7", text(v(CALL, R.id.text_phone_name)));
        assertEquals("Bob", text(from));
        assertEquals(R.mipmap.ic_call_out, image(v(CALL, R.id.image_call)));

        // With an empty name the card falls back to the number. MISSED turns the text red and
        // switches to the missed-call icon.
        record("AABBCCDDEEFF", "", "333", ContactProviderUtil.RecordType.MISSED);
        assertEquals("333", text(from));
        assertEquals(app.getResources().getColor(R.color.bt_call_red), from.getCurrentTextColor());
        assertEquals(R.mipmap.ic_missed_call, image(v(CALL, R.id.image_call)));
        // Tapping the record makes bt record command 6 with the number as its argument, printed as
        // code:argument.
        click(v(CALL, R.id.rl_call_from_info));
        assertEquals("[6:333]", bt.getCommands().toString());

        record("AABBCCDDEEFF", "Cy", "444", ContactProviderUtil.RecordType.LISTENED);
        assertEquals("Cy", text(from));
        assertEquals(app.getResources().getColor(R.color.bt_call_green), from.getCurrentTextColor());
        assertEquals(R.mipmap.ic_call_in, image(v(CALL, R.id.image_call)));

        // After hfpDisconnected, new records no longer refresh the card: the text stays Cy and the
        // phone hint comes back.
        bt.hfpDisconnected();
        record("AABBCCDDEEFF", "Dee", "555", ContactProviderUtil.RecordType.LISTENED);
        assertTrue(shown(CALL, R.id.ll_phone_conn_hint));
        assertFalse(shown(CALL, R.id.ll_bt_call_info));
        assertEquals("Cy", text(from));
    }

    /** The call-record stand-in, keeping the last cursor it handed out. */
    public static class KeptCursorProvider extends CallRecordProvider {
        static Cursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The assignment returns the same cursor, so the app gets exactly the object the test
            // checks later.
            return last = super.query(uri, projection, selection, args, sortOrder);
        }
    }

    @Test
    public void phoneWithoutCallRecordsLeavesNoCursorOpen() {
        // Registering under the same authority replaces the provider from setUp with one that has
        // no records, so the app's query gets an empty cursor.
        Robolectric.buildContentProvider(KeptCursorProvider.class).create(ContactProviderUtil.AUTHORITY);
        connect();
        bt.phoneConnected("AABBCCDDEEFF", "Pixel 7");
        idle(0);
        assertTrue(KeptCursorProvider.last.isClosed());
    }

    @Test
    public void btMusicFollowsPhoneWhileConnectedAndSendsCommands() {
        connect();
        // A title sent before phoneConnected is dropped; the card must later show Song, not this
        // one.
        bt.musicName("Too early");
        bt.phoneConnected("AABBCCDDEEFF", "Pixel 7");
        bt.musicName("Song");
        bt.musicArtist("Singer");
        bt.musicPlaying(true);
        assertEquals("Song", text(v(MUSIC, R.id.text_bt_music_name)));
        assertEquals("Singer", text(v(MUSIC, R.id.text_bt_artist_name)));
        // Playing starts an animation on the cover image, and stopping clears it.
        assertTrue(shown(MUSIC, R.id.rl_bt_play_info) && v(MUSIC, R.id.image_play_bg).getAnimation() != null);
        bt.musicPlaying(false);
        idle(0);
        assertNull(v(MUSIC, R.id.image_play_bg).getAnimation());

        for (int id : new int[] {R.id.image_bt_music_prev, R.id.image_bt_music_play_pause, R.id.image_bt_music_next}) {
            click(v(MUSIC, id));
        }
        // Prev, play/pause and next send 10, 7 and 9 with an empty argument, in click order.
        assertEquals("[10:, 7:, 9:]", bt.getCommands().toString());

        bt.hfpDisconnected();
        // After hfpDisconnected, titles are ignored and the last one shown stays.
        bt.musicName("Too late");
        assertEquals("Song", text(v(MUSIC, R.id.text_bt_music_name)));
        assertTrue(shown(MUSIC, R.id.ll_phone_conn_hint2));
    }

    @Test
    public void keyCyclesMapMusicRadioAndHome() throws Exception {
        // Each key press opens the next entry. The app's own package brings the home screen back,
        // and after that the cycle starts again at its first entry.
        String[] cycle = {"com.autonavi.amapauto", "com.vehicle.vehiclemusic", "com.zenvarex.radio",
                app.getPackageName(), "com.autonavi.amapauto"};
        installLaunchable(app, cycle[0]);
        installLaunchable(app, cycle[1]);
        installLaunchable(app, cycle[2]);
        connect();
        for (String pkg : cycle) {
            bt.keyPressed();
            assertEquals(pkg, startedPackage());
            // Nothing more is queued after each press, so one press starts exactly one activity.
            assertNull(started());
        }
        // At least one broadcast carries command data 3 for vehiclemusic during the cycle.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> sent.getIntExtra("com.vehicle.vehiclemusic.EXTRA_COMMAND_DATA", 0) == 3));
        // These deviceInfo codes must start no activity.
        bt.deviceInfo(7, new byte[] {5});
        bt.deviceInfo(8, new byte[] {6});
        assertNull(started());
    }

    @Test
    public void shutdownNoticeOpensScreenOncePer2sThatPowersOffAfter30s() throws Exception {
        long before = powerOffs();
        connect();
        // A second notice in the same moment opens no second screen. One at 1900 ms is still
        // ignored, and one at 2100 ms opens the screen again. The screen is started with flag
        // "shutdown", and both cards fall back to the pad hint.
        bt.shutdown();
        bt.shutdown();
        Intent warn = started();
        assertEquals("shutdown", warn.getStringExtra("flag"));
        assertNull(started());
        assertTrue(shown(CALL, R.id.ll_pad_conn_hint) && shown(MUSIC, R.id.ll_pad_conn_hint2));
        idle(1900);
        bt.shutdown();
        assertNull(started());
        idle(200);
        bt.shutdown();
        assertEquals(ShutDownActivity.class.getName(), started().getComponent().getClassName());

        ShutDownActivity screen = shutDownScreen(warn).get();
        assertTrue(screen.findViewById(R.id.fl_shut_down_warn).isShown());
        View countdown = screen.findViewById(R.id.text_countdown);
        assertEquals("30", text(countdown));
        // The countdown runs on wall-clock time, so this polls every 500 ms for up to 40 s until
        // the log gains a reboot line. Exactly one more line is then required, with the countdown
        // at "0" and the screen finishing.
        for (long end = System.currentTimeMillis() + 40000; powerOffs() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(500);
        }
        assertEquals(before + 1, powerOffs());
        assertEquals("0", text(countdown));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nowPowersOffCancelAndLeavingStopCountdown() throws Exception {
        long before = powerOffs();
        Intent intent = new Intent(app, ShutDownActivity.class).putExtra("flag", "shutdown");
        ShutDownActivity now = shutDownScreen(intent).get();
        // Shutting down now logs one power-off at once, without waiting for the countdown.
        click(now.findViewById(R.id.btn_shutdown_now));
        assertEquals(before + 1, powerOffs());
        assertTrue(now.isFinishing());

        ShutDownActivity cancelled = shutDownScreen(intent).get();
        click(cancelled.findViewById(R.id.btn_shutdown_cancel));
        // The pause and stop calls leave this screen mid-countdown; like Cancel, they must finish
        // it.
        ShutDownActivity left = shutDownScreen(intent).pause().stop().get();
        assertTrue(cancelled.isFinishing() && left.isFinishing());
        View[] countdowns = {cancelled.findViewById(R.id.text_countdown), left.findViewById(R.id.text_countdown)};
        // The countdown is sampled, and sampled again 1.5 s later. A running one-second countdown
        // would change the text in between, and no further power-off may be logged.
        Thread.sleep(100);
        String at = text(countdowns[0]) + text(countdowns[1]);
        Thread.sleep(1500);
        assertEquals(at, text(countdowns[0]) + text(countdowns[1]));
        assertEquals(before + 1, powerOffs());
    }

    @Test
    public void startUpWarningOnFirstResumeUntilNoHint() {
        // The hint is turned back on, so this launch opens the start-up warning screen with flag
        // "startup".
        prefs.setBooleanValue("start_up_no_hint", false);
        ActivityController<MainActivity> first = launch();
        Intent warn = started();
        assertEquals("startup", warn.getStringExtra("flag"));
        // Pausing and resuming the same activity must not open the warning a second time.
        first.pause().resume();
        idle(400);
        assertNull(started());

        ShutDownActivity screen = shutDownScreen(warn).get();
        assertTrue(screen.findViewById(R.id.fl_startup_warn).isShown());
        assertFalse(screen.findViewById(R.id.fl_shut_down_warn).isShown());
        View row = screen.findViewById(R.id.ll_no_hint), box = screen.findViewById(R.id.image_no_hint);
        // Each click on the row flips both the check image and the stored preference. The third
        // click leaves it set, so the launch after Sure shows no warning.
        click(row);
        assertEquals(R.mipmap.check_no_hint_yes, image(box));
        assertTrue(prefs.getBooleanValue("start_up_no_hint", false));
        click(row);
        assertEquals(R.mipmap.check_no_hint_no, image(box));
        assertFalse(prefs.getBooleanValue("start_up_no_hint", true));
        click(row);
        click(screen.findViewById(R.id.btn_warn_sure));
        assertTrue(screen.isFinishing());
        launch();
        assertNull(started());
    }
}
