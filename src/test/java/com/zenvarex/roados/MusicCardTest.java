/*
 * Tests MainActivity's music card with the player chosen by the Settings.System key
 * "new_music_state_key": "0" picks the LOCAL package, "1" picks QQ. Player status comes in as
 * broadcasts, and the card answers with broadcasts to pkg +
 * ".action.PLAY_COMMAND_RECEIVE_FROM_THIRD" carrying an int command, which commands() collects.
 * For QQ, album art is fetched over HTTP from a local server that TestSupport starts, and it
 * arrives on the default EventBus as an AlbumInfoEvent, which this test subscribes to. Each test
 * sets the key, launches, then checks the card's text, play button, spin animation and cover.
 */
package com.zenvarex.roados;

import static com.zenvarex.roados.TestSupport.installLaunchable;
import static com.zenvarex.roados.TestSupport.startHttpStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.zenvarex.roados.event.AlbumInfoEvent;
import com.zenvarex.roados.util.MusicUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class MusicCardTest {

    private static final String QQ = MusicUtil.QQ_MUSIC_PACKAGE;
    private static final String LOCAL = MusicUtil.NATIVE_MUSIC_PACKAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    private View card;
    private HttpStandIn server;
    private AlbumInfoEvent album;

    @After
    public void tearDown() {
        // This runs after every test, including those that never registered.
        EventBus.getDefault().unregister(this);
        if (server != null) {
            server.stop();
        }
    }

    @Subscribe
    public void onAlbum(AlbumInfoEvent event) {
        album = event;
    }

    /** The settings app's choice, the players installed, the home screen up. */
    private void start(String musicSetting) throws Exception {
        // The key has to be written before the launch, because the card chooses its player while
        // starting. Both players are installed so that either one can be opened.
        Settings.System.putString(app.getContentResolver(), "new_music_state_key", musicSetting);
        for (String pkg : new String[]{QQ, LOCAL}) {
            installLaunchable(app, pkg);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        card = Robolectric.buildActivity(MainActivity.class, launcher).setup().get().findViewById(R.id.main_fragment_music);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start-up warning
        }
    }

    private void startWithAlbumServer() throws Exception {
        server = startHttpStandIn();
        // Registering before the launch means an early album event cannot be missed.
        EventBus.getDefault().register(this);
        start("1");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void qqStatus(String json) {
        app.sendBroadcast(new Intent("com.tencent.qqmusiccar.action.PLAY_COMMAND_SEND_FOR_THIRD")
                .putExtra("com.tencent.qqmusiccar.EXTRA_COMMAND_DATA", json));
        idle();
    }

    private void click(int id) {
        // Clearing first means commands() reports only what this click sent.
        shadowOf(app).clearBroadcastIntents();
        card.findViewById(id).performClick();
        idle();
    }

    /** The commands sent to the player since the last click, in order. */
    private String commands(String pkg) {
        StringBuilder out = new StringBuilder();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Both the action and the target package must match; a missing command extra shows as
            // -1.
            if (intent.getAction().equals(pkg + ".action.PLAY_COMMAND_RECEIVE_FROM_THIRD") && pkg.equals(intent.getPackage())) {
                out.append(intent.getIntExtra(pkg + ".EXTRA_COMMAND_DATA", -1)).append(' ');
            }
        }
        return out.toString().trim();
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private int button() {
        // The resource id the play/pause image was created from: btn_pause_selector while playing,
        // btn_play_selector otherwise.
        return shadowOf(((ImageView) card.findViewById(R.id.image_music_play_pause)).getDrawable()).getCreatedFromResId();
    }

    private boolean spinning() {
        return card.findViewById(R.id.image_play_bg).getAnimation() != null;
    }

    private Bitmap cover() {
        // The cover view wraps its image in a RoundedDrawable, so the bitmap is taken from it to
        // compare by identity.
        return ((RoundedDrawable) ((ImageView) card.findViewById(R.id.image_play_bg)).getDrawable()).getSourceBitmap();
    }

    private boolean defaultCover() {
        return shadowOf(cover()).getCreatedFromResId() == R.mipmap.bg_cd_default;
    }

    private void awaitAlbum() throws InterruptedException {
        // Polls at most 100 times, 50 ms apart (about 5 s), idling the looper each time so
        // delivery on the main thread can run.
        for (int i = 0; i < 100 && album == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("album fetched", album);
    }

    @Test
    public void qqMusicStatusShowsOnTheCardWithTheFetchedAlbum() throws Exception {
        startWithAlbumServer();
        assertEquals(View.VISIBLE, card.findViewById(R.id.tab_music_net).getVisibility());

        String url = ",\"album_url\":\"http://music.example/covers/song.jpg\"}";
        // State 2 counts as playing: title and singer show, the button turns to pause, the cover
        // spins and MusicUtil.isQQMusicPlaying is set.
        qqStatus("{\"state\":2,\"key_title\":\"Song\",\"singers\":\"Ann\",\"isForeground\":1" + url);
        assertEquals("Song", text(R.id.text_music_name));
        assertEquals("Ann", text(R.id.text_artist_name));
        assertEquals(R.drawable.btn_pause_selector, button());
        assertTrue(spinning() && MusicUtil.isQQMusicPlaying);
        awaitAlbum();
        assertEquals("Song", album.getTitle());
        Bitmap art = album.getAlbum();
        // assertSame: the card shows the exact bitmap carried by the event.
        assertSame(art, cover());

        // the same title again keeps its cover and fetches nothing; state 3 is not playing
        album = null;
        qqStatus("{\"state\":3,\"key_title\":\"Song\",\"singers\":\"Ann\"" + url);
        assertSame(art, cover());
        assertEquals(R.drawable.btn_play_selector, button());
        assertTrue(!spinning() && !MusicUtil.isQQMusicPlaying);
        // Waits 200 ms so a fetch would have had time to post an event, then checks that none did.
        Thread.sleep(200);
        idle();
        assertNull("the same title, no fetch", album);

        // A status that is not JSON changes neither the title nor the cover.
        qqStatus("not json");
        assertEquals("Song", text(R.id.text_music_name));
        assertSame(art, cover());
    }

    @Test
    public void localPlayerStatusShowsOnTheCardWithMediaStoreArt() throws Exception {
        Bitmap art = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        art.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Art is registered only for queue id 5. The second broadcast's queue id 6 finds none,
        // which is why it falls back to the default cover.
        shadowOf(app.getContentResolver()).registerInputStream(
                Uri.parse("content://media/external/audio/media/5/albumart"), new ByteArrayInputStream(png.toByteArray()));
        start("0");
        // Starting in mode "0" sends command 1 to the local player.
        assertEquals("1", commands(LOCAL));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tab_music_ll).getVisibility());

        app.sendBroadcast(new Intent("com.vehicle.vehiclemusic.action.PLAY_COMMAND_SEND_FOR_THIRD")
                .putExtra("isPlay", true).putExtra("musicName", "Local").putExtra("singers", "Bo").putExtra("queue_id", 5L));
        idle();
        assertEquals("Local", text(R.id.text_music_name));
        assertEquals("Bo", text(R.id.text_artist_name));
        assertEquals(R.drawable.btn_pause_selector, button());
        assertTrue(spinning() && !defaultCover());

        // the second player's broadcast; a queue id without art gets the default cover
        app.sendBroadcast(new Intent("com.vehicle.vehiclemusic2.action.play_info")
                .putExtra("isPlaying", false).putExtra("trackName", "Two").putExtra("artistName", "Cy").putExtra("queue_id", 6L));
        idle();
        assertEquals("Two", text(R.id.text_music_name));
        assertEquals("Cy", text(R.id.text_artist_name));
        assertEquals(R.drawable.btn_play_selector, button());
        assertTrue(!spinning() && defaultCover());

        // QQ Music's status is not for the local card
        qqStatus("{\"state\":2,\"key_title\":\"Song\",\"singers\":\"Ann\"}");
        assertEquals("Two", text(R.id.text_music_name));
    }

    @Test
    public void controlsSendTheLocalPlayersCommandsAndTapsOpenIt() throws Exception {
        start("0");
        // no play list yet: the hint, the player opens, the command goes anyway
        click(R.id.rl_music_next);
        assertEquals(app.getString(R.string.no_play_list_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(LOCAL, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("6", commands(LOCAL));

        app.sendBroadcast(new Intent("com.vehicle.vehiclemusic.action.PLAY_COMMAND_SEND_FOR_THIRD")
                .putExtra("isPlay", true).putExtra("musicName", "Local"));
        idle();
        ShadowToast.reset();
        click(R.id.rl_music_prev);
        assertEquals("5", commands(LOCAL));
        // Play/pause sends 4 while playing and 3 once the card has switched to paused.
        click(R.id.image_music_play_pause);
        assertEquals("4", commands(LOCAL));
        click(R.id.image_music_play_pause);
        assertEquals("3", commands(LOCAL));
        click(R.id.rl_music_next);
        assertEquals("6", commands(LOCAL));
        assertEquals("", commands(QQ));
        // With status known, controls raise no toast and open nothing.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        click(R.id.ll_music_item);
        assertEquals(LOCAL, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void qqControlsSendQqCommandsAndOpenQqWithItsStatus() throws Exception {
        start("1");
        // Before any QQ status, play/pause shows the toast, opens QQ and sends 1 and then 3.
        click(R.id.image_music_play_pause);
        assertEquals(app.getString(R.string.no_play_list_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(QQ, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("1 3", commands(QQ));

        qqStatus("{\"state\":2,\"key_title\":\"Song\",\"singers\":\"Ann\"}");
        click(R.id.image_music_play_pause);
        assertEquals("4", commands(QQ));
        click(R.id.rl_music_prev);
        assertEquals("5", commands(QQ));
        assertEquals("", commands(LOCAL));

        // Tapping the card's main area opens QQ and sends 1.
        click(R.id.rl_music_main_view);
        assertEquals(QQ, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("1", commands(QQ));
    }

    @Test
    public void localPlayInfoIsNotForTheQqCard() throws Exception {
        start("1");
        qqStatus("{\"state\":2,\"key_title\":\"Song\",\"singers\":\"Ann\"}");
        // The second local player's info is ignored while QQ is selected, so the title and the
        // playing button stay.
        app.sendBroadcast(new Intent("com.vehicle.vehiclemusic2.action.play_info").putExtra("trackName", "Two"));
        idle();
        assertEquals("Song", text(R.id.text_music_name));
        assertEquals(R.drawable.btn_pause_selector, button());
    }

    @Test
    public void settingUpdateSwitchesPlayerAndDataReception() throws Exception {
        start("0");
        shadowOf(app).clearBroadcastIntents();
        // Switching to "1" sends 2 to the local player and 1 to QQ, and swaps the visible tabs.
        // Local status is ignored after that, so the QQ title shows.
        Settings.System.putString(app.getContentResolver(), "new_music_state_key", "1");
        app.sendBroadcast(new Intent("com.setting.music.update"));
        idle();
        assertEquals("2", commands(LOCAL));
        assertEquals("1", commands(QQ));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tab_music_net).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tab_music_ll).getVisibility());
        app.sendBroadcast(new Intent("com.vehicle.vehiclemusic.action.PLAY_COMMAND_SEND_FOR_THIRD").putExtra("musicName", "Local"));
        qqStatus("{\"state\":2,\"key_title\":\"Song\",\"singers\":\"Ann\"}");
        assertEquals("Song", text(R.id.text_music_name));

        shadowOf(app).clearBroadcastIntents();
        // Switching back sends 1 to the local player and nothing to QQ, and clears the title.
        Settings.System.putString(app.getContentResolver(), "new_music_state_key", "0");
        app.sendBroadcast(new Intent("com.setting.music.update"));
        idle();
        assertEquals("1", commands(LOCAL));
        assertEquals("", commands(QQ));
        assertEquals("", text(R.id.text_music_name));
    }
}
