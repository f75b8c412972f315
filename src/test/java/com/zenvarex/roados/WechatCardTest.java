/*
 * Drives the home screen's wechat card end to end under Robolectric. setUp routes the app's bind
 * request for the wechat news service to a WechatService built in the test, starts MainActivity as
 * the home screen and keeps the card view. contactNews takes the card from not signed in to bound,
 * with exactly one listener on the service. Each test then pushes news, signs out or closes the
 * activity through the service, and checks the card's panels, the listener list and the unbound
 * connections. A state change is followed by idle() where the test reads the result through the
 * main looper.
 */
package com.zenvarex.roados;

import static com.zenvarex.roados.TestSupport.installLaunchable;
import static com.zenvarex.roados.TestSupport.resetEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnedex.xccl.ContactInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubs.WechatService;

/** The WeChat card with the WeChat service stand-in, started by the contact-news broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WechatCardTest {
    private Application app;
    private WechatService wechat;
    private ActivityController<MainActivity> home;
    private View card;

    @Before
    public void setUp() throws Exception {
        // Clears subscribers left by activities of earlier tests so only this test's card receives
        // events.
        resetEventBus();
        app = RuntimeEnvironment.getApplication();
        // Must match the intent the app binds with in both action and package, or Robolectric
        // finds no service for it and the card never binds.
        Intent bind = new Intent("com.xccl.vehiclewechat.service.WechatNewService").setPackage("com.elnedex.xccl");
        wechat = Robolectric.buildService(WechatService.class).create().get();
        // Any bindService call with an equal intent now connects to wechat's own binder, so
        // listeners the app registers land in wechat.getListeners().
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.elnedex.xccl", WechatService.class.getName()), wechat.onBind(bind));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        card = home.get().findViewById(R.id.main_fragment_wechat);
        // Runs main-looper work due within the next 100 ms of clock time, so posted card updates
        // are visible before a test starts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private boolean shown(int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Shared precondition for every test: the card starts on the not-signed-in image. The
     * contact-news broadcast then makes the app bind, register exactly one listener and show the
     * news frame.
     */
    private void contactNews() {
        assertTrue(shown(R.id.image_none_sign_in));
        app.sendBroadcast(new Intent("com.xccl.vehiclewechat.contactnews"));
        idle();
        assertEquals(1, wechat.getListeners().size());
        assertTrue(shown(R.id.fl_wechat_news));
    }

    @Test
    public void contactNewsBroadcastBindsAndListsTheNewsAndTapOpensWechat() throws Exception {
        contactNews();
        wechat.sendNews(Arrays.asList(new ContactInfo("Ann", "On my way", "10:02"),
                new ContactInfo("Bob", "Lunch?", "09:40")));
        idle();
        RecyclerView list = (RecyclerView) card.findViewById(R.id.recycler_wechat_news);
        // Forces a 400 by 400 measure and layout so the RecyclerView creates a child view for each
        // item. The rows follow the list order, so child 1 holds Bob.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Bob", ((TextView) second.findViewById(R.id.text_news_name)).getText().toString());
        assertEquals("Lunch?", ((TextView) second.findViewById(R.id.text_news_message)).getText().toString());
        assertEquals("09:40", ((TextView) second.findViewById(R.id.text_news_time)).getText().toString());
        assertTrue(shown(R.id.recycler_wechat_news));
        assertTrue(!shown(R.id.text_empty_hint));

        // Registers a launchable activity for the xccl package so the card tap resolves to that
        // package's activity.
        installLaunchable(app, "com.elnedex.xccl");
        card.findViewById(R.id.ll_wechat_item).performClick();
        assertEquals("com.elnedex.xccl", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void emptyNewsShowTheHintAndSignOutUnbindsBackToNotSignedIn() {
        contactNews();
        // Right after binding, before any news arrives, the list is empty and the hint shows.
        assertTrue(shown(R.id.text_empty_hint));
        wechat.sendNews(Arrays.asList(new ContactInfo("Ann", "Hi", "10:02")));
        idle();
        // Going from one item to none checks that the empty hint comes back, not only that it
        // shows the first time.
        wechat.sendNews(Collections.<ContactInfo>emptyList());
        idle();
        assertTrue(shown(R.id.text_empty_hint));
        assertTrue(!shown(R.id.recycler_wechat_news));

        wechat.signOut();
        idle();
        assertTrue(wechat.getListeners().isEmpty());
        // Exactly one connection was unbound, so sign-out released the bind made in contactNews.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shown(R.id.image_none_sign_in));
        assertTrue(!shown(R.id.fl_wechat_news));
    }

    @Test
    public void closingTheHomeScreenUnregistersAndUnbinds() {
        contactNews();
        // There is no idle here, so the asserts show that destroy itself unregisters and unbinds.
        home.pause().stop().destroy();
        assertTrue(wechat.getListeners().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void homeScreenClosedRightAfterSignOut() {
        contactNews();
        wechat.signOut();
        // Sign-out's looper work is still pending when the activity is destroyed. The count of one
        // shows the connection is unbound once and not a second time by teardown.
        home.pause().stop().destroy();
        idle();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
