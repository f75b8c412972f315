/*
 * Tests the home screen's four app slots and the app grid activity against packages registered in
 * Robolectric's package manager. Helpers install launchable packages, pre-save slot lists under
 * the "roados.apps.key" preference, start MainActivity and poll the grid until its list loads.
 * Slot taps, long-presses and package broadcasts change the slots, which are saved back to that
 * preference so a new home screen restores them. The grid opens either for a pick, returning the
 * chosen app through an activity result, or as a launcher with a delete mode. AppInfoProvider is
 * checked directly for how two settings keys build the grid's main list.
 */
package com.zenvarex.roados.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.MainActivity;
import com.zenvarex.roados.R;
import com.zenvarex.roados.activity.MoreAppActivity;
import com.zenvarex.roados.models.AppInfo;
import com.zenvarex.roados.models.MainApp;
import com.zenvarex.roados.util.AppInfoProvider;
import com.zenvarex.roados.util.Contanst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsCardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers pkg with one activity named pkg + ".Main" and a MAIN/LAUNCHER filter, so launcher
     * queries find it. The system flag sets FLAG_SYSTEM, and such apps get no delete mark in the
     * grid.
     */
    private void install(String pkg, String label, boolean system) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.nonLocalizedLabel = label;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = ai.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = ai;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pi);
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
    }

    /** Slots as an earlier run left them; "roados.apps.key" is an empty slot. */
    private void savedSlots(String... packages) {
        // Must run before home(), because the home screen reads the list when it is created.
        // appName is set to the package name, which is why restored slots show package names as
        // labels.
        ArrayList<MainApp> slots = new ArrayList<>();
        for (String pkg : packages) {
            MainApp slot = new MainApp();
            slot.setPackageName(pkg);
            slot.setAppName(pkg);
            slot.setApp(!"roados.apps.key".equals(pkg));
            slots.add(slot);
        }
        SharePreferenceUtil.getInstance(app).setObjectValue("roados.apps.key", slots);
    }

    private MainActivity home() {
        // Starts the home screen with the LAUNCHER category and drains the main looper so the
        // slots are filled before the test reads them.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String name(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the grid's adapter holds count items (the lists load on a thread). */
    private static GridView waitGrid(MoreAppActivity more, int count) throws InterruptedException {
        GridView grid = more.findViewById(R.id.gv_allapp);
        // Gives the background load up to 100 rounds of 20 ms, about 2 s, idling the looper each
        // round so the adapter can reach the grid. If the count is never reached, the assert below
        // fails.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    /**
     * Linear search of the adapter by package name; returns -1 when the package is absent.
     */
    private static int position(GridView grid, String pkg) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (pkg.equals(((AppInfo) grid.getAdapter().getItem(i)).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void firstRunShowsStoreTileAndThreeEmptySlotsAndSavesThem() {
        MainActivity home = home();
        // With no saved list, the first slot is the store tile and the other three show empty
        // labels.
        assertEquals("应用市场", name(home, R.id.app_name_first));
        assertEquals("", name(home, R.id.app_name_second));
        // The first run writes four entries: the store package, then three empty-slot markers with
        // isApp false.
        List<MainApp> saved = (List<MainApp>) SharePreferenceUtil.getInstance(app).getObjectValue("roados.apps.key");
        assertEquals(4, saved.size());
        assertEquals("com.elnedex.store", saved.get(0).getPackageName());
        for (int i = 1; i < 4; i++) {
            assertEquals("roados.apps.key", saved.get(i).getPackageName());
            assertFalse(saved.get(i).isApp());
        }
    }

    @Test
    public void emptySlotPicksFromGridAndThePickIsUniqueAndRestored() throws Exception {
        install("com.demo.maps", "Maps", false);
        MainActivity home = home();
        // Clicking an empty slot opens MoreAppActivity for a result with IS_ADD true, which is the
        // pick mode.
        home.findViewById(R.id.app_layout_second).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MoreAppActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("IS_ADD", false));

        // Built from the exact intent the home screen started, so the grid sees IS_ADD. Only
        // com.demo.maps is installed, so the grid holds one item.
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, pick.intent).setup().get();
        GridView grid = waitGrid(more, 1);
        // Picking finishes the grid with CODE_APP_RESULT and puts the app's name in "app_name".
        grid.performItemClick(null, position(grid, "com.demo.maps"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
        assertEquals(Contanst.CODE_APP_RESULT, shadowOf(more).getResultCode());
        Intent result = shadowOf(more).getResultIntent();
        assertEquals("Maps", result.getStringExtra("app_name"));
        // Feeds the result back as if it answered the request that pick.intent came from.
        shadowOf(home).receiveResult(pick.intent, Contanst.CODE_APP_RESULT, result);
        assertEquals("Maps", name(home, R.id.app_name_second));

        // A long-press on an empty slot also opens the picker. Returning Maps again moves it: the
        // second slot empties and the fourth takes it, so one app never fills two slots.
        home.findViewById(R.id.app_layout_four).performLongClick();
        pick = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra("IS_ADD", false));
        shadowOf(home).receiveResult(pick.intent, Contanst.CODE_APP_RESULT, result);
        assertEquals("", name(home, R.id.app_name_second));
        assertEquals("Maps", name(home, R.id.app_name_four));

        // A new home screen reads the saved list, so the move survived.
        assertEquals("Maps", name(home(), R.id.app_name_four));
    }

    @Test
    public void filledSlotLaunchesItsAppQqMusicThroughItsCommandAndAMissingAppEmptiesTheSlot() {
        install("com.demo.maps", "Maps", false);
        install("com.tencent.qqmusiccar", "QQ", false);
        // Slot three names a package that was never installed, to reach the not-found path; slot
        // four is empty.
        savedSlots("com.demo.maps", "com.tencent.qqmusiccar", "com.gone.app", "roados.apps.key");
        MainActivity home = home();

        home.findViewById(R.id.app_layout_first).performClick();
        // A plain app launches its launcher activity, matched here by class name.
        assertEquals("com.demo.maps.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.app_layout_second).performClick();
        // The qqmusiccar slot starts that package and also sends the play command action as the
        // latest broadcast.
        assertEquals("com.tencent.qqmusiccar", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.tencent.qqmusiccar.action.PLAY_COMMAND_RECEIVE_FROM_THIRD", sent.get(sent.size() - 1).getAction());

        // A missing app shows the not-found toast, clears the label and writes the empty marker
        // into the saved list at index 2.
        home.findViewById(R.id.app_layout_three).performClick();
        assertEquals(app.getString(R.string.app_no_found_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", name(home, R.id.app_name_thrid));
        List<MainApp> saved = (List<MainApp>) SharePreferenceUtil.getInstance(app).getObjectValue("roados.apps.key");
        assertEquals("roados.apps.key", saved.get(2).getPackageName());
    }

    @Test
    public void longPressOrPackageRemovalEmptiesAFilledSlot() {
        install("com.demo.maps", "Maps", false);
        install("com.demo.nav", "Nav", false);
        savedSlots("com.demo.maps", "com.demo.nav", "roados.apps.key", "roados.apps.key");
        MainActivity home = home();

        // A long-press on a filled slot empties it and starts nothing.
        home.findViewById(R.id.app_layout_first).performLongClick();
        assertEquals("", name(home, R.id.app_name_first));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The package is deleted from the package manager before its removal broadcast goes out,
        // so both agree when the second slot empties.
        shadowOf(app.getPackageManager()).deletePackage("com.demo.nav");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.nav")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", name(home, R.id.app_name_second));
        // the emptied slot is an empty slot: a long-press opens the grid to pick
        home.findViewById(R.id.app_layout_second).performLongClick();
        assertTrue(shadowOf(home).getNextStartedActivityForResult().intent.getBooleanExtra("IS_ADD", false));
    }

    @Test
    public void anAppUpdateKeepsItsSlot() {
        install("com.demo.nav", "Nav", false);
        savedSlots("com.demo.nav", "roados.apps.key", "roados.apps.key", "roados.apps.key");
        MainActivity home = home();
        // EXTRA_REPLACING true marks the removal as part of an update, and the slot keeps the app.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.nav"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.demo.nav", name(home, R.id.app_name_first));
    }

    @Test
    public void anAppWithoutLauncherActivityShowsTheNotFoundToast() {
        // Installs a package with no activities, so no launch intent resolves for it.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.demo.service";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(app.getPackageManager()).installPackage(pi);
        savedSlots("com.demo.service", "roados.apps.key", "roados.apps.key", "roados.apps.key");
        MainActivity home = home();
        home.findViewById(R.id.app_layout_first).performClick();
        assertEquals(app.getString(R.string.app_no_found_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void gridShowsMainListThenAllAppsLaunchesAndUninstallsInDeleteMode() throws Exception {
        install("com.demo.maps", "Maps", false);
        install("com.demo.radio", "Radio", true);
        install("com.demo.extra", "Extra", false);
        // The grid's main list is read from this system setting. With only com.demo.maps in it,
        // the grid starts with Maps and the more tile.
        Settings.System.putString(app.getContentResolver(), "main_applist_key", "com.demo.maps");
        MainActivity home = home();
        // Opens the grid with startActivity, not for a result, and with IS_ADD false: launcher
        // mode.
        home.findViewById(R.id.rl_app_main_view).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertFalse(open.getBooleanExtra("IS_ADD", true));
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, open).setup().get();

        GridView grid = waitGrid(more, 2);
        // The more tile comes after the listed apps, here at position 1.
        assertEquals(1, position(grid, "com.zenvarex.roados.more.app"));
        // Clicking the more tile swaps in every launchable app: three here, maps, radio and extra.
        grid.performItemClick(null, 1, 0);
        waitGrid(more, 3);
        grid.performItemClick(null, position(grid, "com.demo.maps"), 0);
        // Outside delete mode, an item click launches the app.
        assertEquals("com.demo.maps.Main", shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // A long-press, here on position 0, turns on delete mode for the whole grid.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // In delete mode only non-system apps show the delete mark; radio was installed with
        // FLAG_SYSTEM.
        assertEquals(View.VISIBLE, mark(grid, "com.demo.maps"));
        assertEquals(View.GONE, mark(grid, "com.demo.radio"));
        // A click in delete mode starts ACTION_DELETE with a package: URI instead of launching the
        // app.
        grid.performItemClick(null, position(grid, "com.demo.maps"), 0);
        Intent delete = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.demo.maps", delete.getDataString());
        // A system app gets a toast and no activity.
        grid.performItemClick(null, position(grid, "com.demo.radio"), 0);
        assertEquals("该应用不可卸载！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(more).getNextStartedActivity());

        // The first back press leaves delete mode without finishing and hides the marks.
        more.onBackPressed();
        assertFalse(more.isFinishing());
        assertEquals(View.GONE, mark(grid, "com.demo.maps"));
        install("com.demo.new", "New", false);
        // The added-package broadcast makes the grid reload, now with four apps.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.new")));
        waitGrid(more, 4);
        // Outside delete mode, back finishes the activity.
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    /**
     * Builds a fresh row view for the package's position and reads its delete mark, so the check
     * does not depend on which rows the grid has laid out.
     */
    private static int mark(GridView grid, String pkg) {
        return grid.getAdapter().getView(position(grid, pkg), null, grid).findViewById(R.id.image_app_delete).getVisibility();
    }

    @Test
    public void mainListJoinsBothSettingsInOrderSkipsMissingAppsAndEndsWithMore() {
        install("com.demo.a", "A", false);
        install("com.demo.b", "B", false);
        install("com.demo.c", "C", true);
        AppInfoProvider provider = new AppInfoProvider(app);
        // Without either setting there is no main list, null rather than empty, while queryAppInfo
        // still lists all three launchable packages.
        assertNull(provider.queryMainList());
        assertEquals(3, provider.queryAppInfo().size());

        // Worked example: main_applist_key gives b, then a, since the space after the semicolon is
        // tolerated, and com.gone is skipped because it is not installed. elnedex_applist_key adds
        // c but no second a, and the more tile ends the list: b, a, c, more.
        Settings.System.putString(app.getContentResolver(), "main_applist_key", "com.demo.b; com.demo.a;com.gone");
        Settings.System.putString(app.getContentResolver(), "elnedex_applist_key", "com.demo.a;com.demo.c");
        List<AppInfo> main = provider.queryMainList();
        String names = "";
        for (AppInfo info : main) {
            names += info.getPackageName() + " ";
        }
        assertEquals("com.demo.b com.demo.a com.demo.c com.zenvarex.roados.more.app ", names);
        // The more tile is flagged as a system entry.
        assertTrue(main.get(3).isSystem());
    }
}
