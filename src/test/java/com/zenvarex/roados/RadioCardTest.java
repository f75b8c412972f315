/*
 * Tests the home screen's radio card under Robolectric. Each test picks the radio setting and
 * builds MainActivity, then drives the card with com.zenvarex.radio.info broadcasts, clicks and
 * net radio calls. It then reads back the card's texts, visible layouts and controller drawable,
 * and the broadcasts and activities the card caused. Setting "0" gives the local FM/AM card, and
 * "1" gives the net card that follows NetRadioManager and the Kaola client. The helpers share the
 * home and card fields, so start must run before any other helper.
 */
package com.zenvarex.roados;

import static com.zenvarex.roados.TestSupport.installLaunchable;
import static com.zenvarex.roados.TestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaolafm.sdk.client.KLClientAPI;
import com.zenvarex.roados.manager.NetRadioManager;
import com.zenvarex.roados.util.RadioUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RadioCardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;
    /**
     * start sets this to the radio fragment's view; after a recreate it must be read again,
     * because the old view belongs to the destroyed activity.
     */
    private View card;

    /** The settings app's choice, the radio app installed, the home screen up. */
    private void start(String radioSetting) throws Exception {
        // As the tests show, "0" selects the local radio card and "1" the net card. The key is
        // written before the activity is built, so the card finds it on creation.
        Settings.System.putString(app.getContentResolver(), "new_radio_is_xmly", radioSetting);
        // When the local card is idle, its clicks open this package, so it needs a launchable
        // activity to resolve.
        installLaunchable(app, RadioUtil.NATIVE_RADIO_PACKAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        card = home.get().findViewById(R.id.main_fragment_radio);
        // Runs the work that start-up posted with a delay of up to 500 ms, so the card is settled
        // before a test looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // Every queued started activity is consumed here, so openedApp later reports only what the
        // card itself starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start-up warning
        }
    }

    private void radioInfo(String type, double value) {
        send(app, new Intent("com.zenvarex.radio.info").putExtra("type", type).putExtra("value", value));
    }

    /** Clicks, and returns the com.zenvarex.radio.* broadcast it sent, or null. */
    private String click(int id) {
        // Clearing first means the loop below sees only the broadcast caused by this click; the
        // first com.zenvarex.radio.* action wins.
        shadowOf(app).clearBroadcastIntents();
        card.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().startsWith("com.zenvarex.radio.")) {
                return intent.getAction();
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int button() {
        // The resource ID the controller image was built from: fm_stop_selector while the radio
        // plays, fm_play_selector while paused or idle.
        return shadowOf(((ImageView) card.findViewById(R.id.image_fm_controller)).getDrawable()).getCreatedFromResId();
    }

    private String openedApp() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity consumes what it returns, so each started activity is reported
        // once.
        return started == null ? null : started.getComponent().getPackageName();
    }

    @Test
    public void localRadioShowsTheStationAndTheControlsGoToTheRadioApp() throws Exception {
        start("0");
        // A value of 10170 shows as "101.7" with "MHz", so FM values count hundredths of a MHz.
        radioInfo("FM", 10170);
        assertEquals("FM", text(R.id.radio_title));
        assertEquals("101.7 MHz", text(R.id.radio_value) + " " + text(R.id.radio_hz));
        assertTrue(shown(R.id.radio_layout_fm) && !shown(R.id.image_play_bg));
        assertEquals(R.drawable.fm_stop_selector, button());

        assertEquals("com.zenvarex.radio.prev", click(R.id.rl_fm_prev));
        assertEquals("com.zenvarex.radio.next", click(R.id.rl_fm_next));
        // Pause sends its broadcast, shows the play icon and swaps the station layout for the idle
        // background.
        assertEquals("com.zenvarex.radio.pause", click(R.id.image_fm_controller));
        assertEquals(R.drawable.fm_play_selector, button());
        assertTrue(shown(R.id.image_play_bg) && !shown(R.id.radio_layout_fm));
        assertNull(openedApp());

        // While paused, the controller sends no radio broadcast; it opens the native radio app
        // instead.
        assertNull(click(R.id.image_fm_controller));
        assertEquals(RadioUtil.NATIVE_RADIO_PACKAGE, openedApp());
    }

    @Test
    public void amFormattingAndTheIdleBranches() throws Exception {
        start("0");
        // 999.9 shows as "999": the fraction is dropped, not rounded, and the unit is KHz.
        radioInfo("AM", 999.9);
        assertEquals("999 KHz", text(R.id.radio_value) + " " + text(R.id.radio_hz));
        assertEquals("AM", text(R.id.radio_title));

        // EXIT puts the card in its idle state, where prev, next and the item row open the radio
        // app instead of broadcasting.
        radioInfo("EXIT", 0);
        assertTrue(shown(R.id.image_play_bg) && !shown(R.id.radio_layout_fm));
        assertEquals(R.drawable.fm_play_selector, button());
        assertNull(click(R.id.rl_fm_next));
        assertEquals(RadioUtil.NATIVE_RADIO_PACKAGE, openedApp());

        radioInfo("FM", 8750);
        assertEquals("87.5", text(R.id.radio_value));
        // An info broadcast with no type and no value also counts as idle.
        send(app, new Intent("com.zenvarex.radio.info"));
        assertTrue(shown(R.id.image_play_bg) && !shown(R.id.radio_layout_fm));
        assertNull(click(R.id.rl_fm_prev));
        assertEquals(RadioUtil.NATIVE_RADIO_PACKAGE, openedApp());
        assertNull(click(R.id.ll_fm_item));
        assertEquals(RadioUtil.NATIVE_RADIO_PACKAGE, openedApp());
    }

    @Test
    public void netRadioSettingHandsTheCardToTheKaolaClient() throws Exception {
        // Puts the Kaola client back in its exited state, so isAppShown below reflects only this
        // test's click.
        KLClientAPI.getInstance().exitApp();
        start("0");
        Settings.System.putString(app.getContentResolver(), "new_radio_is_xmly", "1");
        // The setting changes at run time: the key is written first, then the update broadcast
        // makes the card swap tab_fm_ll for tab_fm_net.
        send(app, new Intent("com.setting.radio.update"));
        assertTrue(shown(R.id.tab_fm_net) && !shown(R.id.tab_fm_ll));

        // idle: the no-resource hint and the net radio app
        ShadowToast.reset();
        // With nothing playing, the net card shows the no-resource toast and brings up the client.
        // It sends no radio broadcast and starts no activity.
        assertNull(click(R.id.image_fm_controller));
        assertEquals(app.getString(R.string.radio_no_resource), ShadowToast.getTextOfLatestToast());
        assertTrue(KLClientAPI.getInstance().isAppShown());
        assertNull(openedApp());

        // the client plays (here a voice search): its album and item show, with the stop icon
        NetRadioManager.getInstance(false).playKeyWord("news");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("news", text(R.id.net_title));
        assertEquals("news 1", text(R.id.net_name));
        assertTrue(shown(R.id.radio_layout_net) && !shown(R.id.image_play_bg));
        assertEquals(R.drawable.fm_stop_selector, button());
        // local radio info is not for the net card
        radioInfo("FM", 10170);
        assertTrue(shown(R.id.radio_layout_net) && !shown(R.id.radio_layout_fm));

        // While net radio plays, the controller pauses it without any com.zenvarex.radio.*
        // broadcast.
        assertNull(click(R.id.image_fm_controller));
        assertEquals(R.drawable.fm_play_selector, button());
        // the Bluetooth key cycle plays net radio
        RadioUtil.playNetRadio();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.fm_stop_selector, button());
        // next and prev step through the album's items: "news 1" to "news 2" and back.
        assertNull(click(R.id.rl_fm_next));
        assertEquals("news 2", text(R.id.net_name));
        assertNull(click(R.id.rl_fm_prev));
        assertEquals("news 1", text(R.id.net_name));

        Settings.System.putString(app.getContentResolver(), "new_radio_is_xmly", "0");
        send(app, new Intent("com.setting.radio.update"));
        // Going back to local radio leaves the card idle, not showing the last net item.
        assertTrue(shown(R.id.tab_fm_ll) && shown(R.id.image_play_bg) && !shown(R.id.radio_layout_net));
    }

    @Test
    public void homeScreenClosedRightAfterANetCallback() throws Exception {
        start("1");
        // The radio fragment is itself the NetRadioListener, found by the card's container ID.
        NetRadioManager.NetRadioListener radio = (NetRadioManager.NetRadioListener) home.get().getFragmentManager()
                .findFragmentById(R.id.main_fragment_radio);
        radio.onPlayInfo("jazz", "jazz 1");
        // The activity is destroyed before the looper runs what the callback posted. The test has
        // no asserts and passes if that late work does not throw.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recreatedHomeScreenStillFollowsTheKaolaClient() throws Exception {
        start("1");
        // Checks that the fragment built for the new activity, not the destroyed one, receives the
        // client's play callbacks.
        home.recreate();
        card = home.get().findViewById(R.id.main_fragment_radio);
        NetRadioManager.getInstance(true).playKeyWord("jazz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("jazz 1", text(R.id.net_name));
        assertEquals(R.drawable.fm_stop_selector, button());
    }
}
