/*
 * Checks start-up wiring under Robolectric. The Application starts RoadOsService. The launcher
 * intent resolves to MainActivity, which lays out the status bar, nine cards and one dot per page,
 * and ignores Back. The service's floating button goes into the window manager once the home
 * screen is stopped, and comes out again when the service is destroyed.
 */
package com.zenvarex.roados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.zenvarex.roados.service.RoadOsService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void applicationStartsRoadOsService() {
        boolean started = false;
        Intent intent;
        // The Application is created before the test runs, so its service start is already queued.
        // The loop drains the whole queue, and any intent naming RoadOsService counts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started |= intent.getComponent() != null
                    && RoadOsService.class.getName().equals(intent.getComponent().getClassName());
        }
        assertTrue(started);
    }

    @Test
    public void launcherIntentShowsStatusBarNineCardsAndOneDotPerPageAndIgnoresBack() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first activity resolved for the app's launcher intent must be MainActivity.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.status_bar_time));
        int[] cards = {R.id.main_fagment_apps, R.id.main_fragment_navi, R.id.main_fragment_music,
                R.id.main_fragment_radio, R.id.main_fragment_bt_call, R.id.main_fragment_bt_music,
                R.id.main_fragment_weather, R.id.main_fragment_wechat, R.id.main_fragment_setting};
        for (int card : cards) {
            assertNotNull(activity.findViewById(card));
        }
        ViewGroup dots = activity.findViewById(R.id.llPointGroup);
        // Two dots mean two pages. Selection follows the ViewPager, and exactly the current page's
        // dot is selected.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        activity.mMainViewpager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // Back is consumed, so the home screen does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void destroyedServiceTakesItsFloatButtonOffTheScreen() {
        ServiceController<RoadOsService> service = Robolectric.buildService(RoadOsService.class).create();
        // The floating button is only found after the activity has been paused and stopped.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(wm.getViews().stream().anyMatch(view -> view.findViewById(R.id.image_float_switch) != null));
        service.destroy();
        // Destroying the service must remove every window view that holds the float switch.
        assertFalse(wm.getViews().stream().anyMatch(view -> view.findViewById(R.id.image_float_switch) != null));
    }
}
