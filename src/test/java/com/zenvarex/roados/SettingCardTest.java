/*
 * Tests the settings card on MainActivity, RoadOsService's floating button and screen brightness.
 * The service is built from the intent the application started it with, and the @After method
 * destroys it. The float button is found by scanning the views the shadow window manager holds,
 * and it is driven with touch events made by hand. Other tests click the card's views and check
 * the audio stream, the stored settings, the skin background and wallpaper, the started activities
 * and Settings.System. Each test idles the main looper after an action that posts work, before it
 * asserts.
 */
package com.zenvarex.roados;

import static com.zenvarex.roados.TestSupport.installLaunchable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.zenvarex.roados.service.RoadOsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import stubs.ShadowWallpaperManager;

/** The settings card on the home screen, RoadOsService's float button, brightness. */
@RunWith(RobolectricTestRunner.class)
public class SettingCardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null unless a test started the service. It is destroyed after each test, so its floating
     * window does not reach the next test.
     */
    private ServiceController<RoadOsService> service;

    private ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Idles so the work the activity posts while being created runs before the caller asserts.
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The float button among the windows the window manager holds, or null. */
    private View floatButton() {
        // Shadow.extract turns the window service into Robolectric's shadow, which lists every
        // view added as a window.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (view.findViewById(R.id.image_float_switch) != null) {
                return view;
            }
        }
        return null;
    }

    @After
    public void stopRoadOsService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts RoadOsService from the intent the application started it with, as the system does. */
    private void startRoadOsService() {
        // The application started the service itself while it was created. The recorded intent is
        // reused so the service sees the same intent it would get from the system.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null
                    && RoadOsService.class.getName().equals(started.getComponent().getClassName())) {
                // startCommand passes flags 0 and start ID 1 to onStartCommand.
                service = Robolectric.buildService(RoadOsService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("the application did not start RoadOsService");
    }

    @Test
    public void floatSwitchIsStoredAndTheServiceShowsTheButtonOnlyWhileAllowedAndAway() {
        startRoadOsService();
        ActivityController<MainActivity> home = launch();
        View floatSwitch = home.get().findViewById(R.id.switch_float_btn);
        // The float switch starts checked.
        assertTrue(((android.widget.Checkable) floatSwitch).isChecked());

        // The button is shown only while the home screen is stopped, and removed again when it
        // resumes.
        home.pause().stop();
        idle();
        assertNotNull(floatButton());
        home.restart().start().resume();
        idle();
        assertNull(floatButton());

        // Turns the switch off. A new activity later reads it back unchecked, so the choice is
        // stored, not just held by the view.
        floatSwitch.performClick();
        idle();
        home.pause().stop();
        idle();
        assertNull("a disallowed show is ignored", floatButton());
        assertFalse(((android.widget.Checkable) launch().get().findViewById(R.id.switch_float_btn)).isChecked());

        // The xiaoe_switch broadcast with switch=true allows the button again without touching the
        // view, and the next time home stops the button shows.
        app.sendBroadcast(new Intent("com.zenvarex.broadcast.xiaoe_switch").putExtra("switch", true));
        idle();
        home.restart().start().resume().pause().stop();
        idle();
        assertNotNull(floatButton());
    }

    @Test
    public void dragMovesTheButtonReleaseSnapsToTheNearerEdgeAndATapOpensHome() {
        startRoadOsService();
        launch().pause().stop();
        idle();
        View button = floatButton();
        ImageView image = button.findViewById(R.id.image_float_switch);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The expected snap positions depend on the screen width and the button's size.
        int size = (int) app.getResources().getDimension(R.dimen.ic_float_switch);

        touch(image, MotionEvent.ACTION_DOWN, 10, 500);
        // While pressed, the image shows the ic_float_switch_p mipmap.
        assertEquals(R.mipmap.ic_float_switch_p, shadowOf(image.getDrawable()).getCreatedFromResId());
        touch(image, MotionEvent.ACTION_MOVE, 40, 520);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        // The window follows the finger: a 30 px move from x 10 gives params.x 30, and a touch at
        // y 520 puts the window at y 420.
        assertEquals(30, params.x);
        assertEquals(420, params.y);
        touch(image, MotionEvent.ACTION_MOVE, width / 2 + 20, 520);
        touch(image, MotionEvent.ACTION_UP, width / 2 + 20, 520);
        // On release, the window snaps to the edge nearer its position. Right of the middle gives
        // width - size, so the button sits flush against the right edge.
        assertEquals("right of the middle snaps right", width - size, params.x);
        // A drag is not a tap, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // About 3 s after release, the image returns to the normal ic_float_switch_n mipmap.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        shadowOf(app).clearNextStartedActivities(); // the start-up warning
        assertEquals(R.mipmap.ic_float_switch_n, shadowOf(image.getDrawable()).getCreatedFromResId());

        touch(image, MotionEvent.ACTION_DOWN, width - 10, 500);
        touch(image, MotionEvent.ACTION_MOVE, width / 2 - 40, 500);
        touch(image, MotionEvent.ACTION_UP, width / 2 - 40, 500);
        assertEquals("left of the middle snaps left", 0, params.x);

        touch(image, MotionEvent.ACTION_DOWN, 10, 500);
        touch(image, MotionEvent.ACTION_UP, 28, 500);
        idle();
        // Here the finger moves 18 px in x.
        assertNull("a move of 18 px is no tap", shadowOf(app).getNextStartedActivity());
        touch(image, MotionEvent.ACTION_DOWN, 10, 500);
        // This move is 17 px in x and 17 px in y, and it still counts as a tap. So the tap limit
        // lies between 17 and 18 px.
        touch(image, MotionEvent.ACTION_UP, 27, 483);
        idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    private static void touch(View view, int action, int x, int y) {
        // downTime and eventTime are the same, and the meta state is 0; only the action and the
        // position matter here.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void volumeButtonsStepTheMusicStreamAndTheBarFollowsIt() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set before launch, so the bar shows it as soon as the activity is created.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MainActivity activity = launch().get();
        ProgressBar bar = activity.findViewById(R.id.progress_bar_volume);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(5, bar.getProgress());

        // Each plus or minus click moves the music stream by one step, and the bar follows.
        activity.findViewById(R.id.image_volume_plus).performClick();
        idle();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, bar.getProgress());
        activity.findViewById(R.id.image_volume_minus).performClick();
        idle();
        activity.findViewById(R.id.image_volume_minus).performClick();
        idle();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, bar.getProgress());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // A volume change made outside the app reaches the bar only through this broadcast.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals(9, bar.getProgress());
    }

    @Test
    public void themeSkinsTheHomeScreenIsStoredRestoredAndSetsTheWallpaper() {
        MainActivity activity = launch().get();
        // The view tagged for the main_bg skin is the one that carries the skin background.
        View root = activity.findViewById(R.id.status_bar_layout).getRootView().findViewWithTag("skin:main_bg:background");
        int[] themes = {R.id.image_theme_one, R.id.image_theme_two, R.id.image_theme_three, R.id.image_theme_four};
        assertSelected(activity, themes, R.id.image_theme_three);
        assertEquals("default skin 3", R.mipmap.main_bg_3, shadowOf(root.getBackground()).getCreatedFromResId());
        // Launching also set the wallpaper, as recorded by the ShadowWallpaperManager stub.
        assertEquals(R.mipmap.main_bg_3, ShadowWallpaperManager.lastResource);

        // The click applies the skin and stores "1" under skin_setting_key at once, with no looper
        // run needed.
        activity.findViewById(R.id.image_theme_one).performClick();
        assertEquals("1", SharePreferencePublicUtil.getInstance(app).getStringValue("skin_setting_key", null));
        assertEquals(R.mipmap.main_bg_1, shadowOf(root.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.main_bg_1, ShadowWallpaperManager.lastResource);
        assertSelected(activity, themes, R.id.image_theme_one);

        // Cleared so the assert below proves the new launch set the wallpaper again from the
        // stored choice.
        ShadowWallpaperManager.lastResource = 0;
        MainActivity next = launch().get();
        assertSelected(next, themes, R.id.image_theme_one);
        assertEquals(R.mipmap.main_bg_1, ShadowWallpaperManager.lastResource);
    }

    private static void assertSelected(MainActivity activity, int[] themes, int selected) {
        for (int theme : themes) {
            // Each theme view must be selected exactly when it is the expected one, so exactly one
            // is selected.
            assertEquals(theme == selected, activity.findViewById(theme).isSelected());
        }
    }

    @Test
    public void settingsRowOpensTheSettingsApp() {
        installLaunchable(app, "com.carpak.road.setting");
        MainActivity activity = launch().get();
        // Drops the activities started during launch, so the next one seen is the one the click
        // started.
        shadowOf(app).clearNextStartedActivities();

        activity.findViewById(R.id.ll_setting_item).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.carpak.road.setting", started.getComponent().getPackageName());
    }

    @Test
    public void lightControllerBroadcastSetsScreenBrightness() throws Exception {
        launch();
        // The light controller broadcast carries the brightness as an int extra named "value", and
        // it is written to SCREEN_BRIGHTNESS as is.
        app.sendBroadcast(new Intent("com.zenvarex.light.controller").putExtra("value", 120));
        idle();
        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }
}
