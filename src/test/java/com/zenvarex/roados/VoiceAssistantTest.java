/*
 * Tests how the app answers the voice host through the SDK, with the VoiceHostService stub acting
 * as the host. The @Before method hands the stub's binder to the connection the application opened
 * while it was created, and only then can tests send requests. Each test calls host.request(name,
 * module, arg) as the host would and runs the main looper. It then checks what the app asked the
 * host in return, kept in host.requests and shown as name/module/arg. It also checks the
 * broadcasts to QQ Music and the radio controller, the music volume, the screen brightness and the
 * views of MainActivity.
 */
package com.zenvarex.roados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.baidu.che.codriversdk.RequestManager;
import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.zenvarex.roados.util.Contanst;
import com.zenvarex.roados.util.MusicUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.VoiceHostService;

/** The voice host's requests through the SDK's handlers to what the app does. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    /**
     * QQ Music commands are broadcast with this action; their extras are named with the QQ Music
     * package as prefix.
     */
    private static final String QQ_COMMAND = MusicUtil.QQ_MUSIC_PACKAGE + ".action.PLAY_COMMAND_RECEIVE_FROM_THIRD";
    private final Application app = RuntimeEnvironment.getApplication();
    private VoiceHostService host;

    /**
     * The application bound the voice host while it was created, before a test can route the bind, so
     * Robolectric answered that bind with no binder (queued on the main looper). Android's part: once
     * that answer has run, the host's binder is handed to the connection the application bound.
     */
    @Before
    public void connectVoiceHost() {
        // This is the same intent the application used for its bind, so the route below matches
        // that bind.
        Intent intent = RequestManager.getServiceIntent();
        host = Robolectric.buildService(VoiceHostService.class).create().get();
        IBinder binder = host.onBind(intent);
        ComponentName name = new ComponentName(intent.getPackage(), VoiceHostService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
        // Runs the earlier null-binder answer first, so it cannot arrive after the real binder.
        idle();
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // Exactly one connection is expected: the application's own.
        assertEquals(1, bound.size());
        // Robolectric does not deliver the bind again, so the binder is handed to the connection
        // by hand.
        bound.get(0).onServiceConnected(name, binder);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request as the host does and lets the main looper run the handler. */
    private void ask(String name, String module, String arg) {
        // The value request returns is dropped here; unknownNamesAndModulesAreIgnored calls the
        // host directly to check it.
        host.request(name, module, arg);
        idle();
    }

    private String lastRequest() {
        return host.requests.get(host.requests.size() - 1).toString();
    }

    private List<Intent> sent(String action) {
        List<Intent> found = new java.util.ArrayList<Intent>();
        // The shadow keeps every broadcast sent during the test, in order, so the indexes used in
        // the tests count from the test's start.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    @Test
    public void connectingSendsTheWakeUpWordTtsStreamAndSetsEachTool() {
        // On connecting, the app sends eight requests in this order: the wake-up word, the tool
        // set calls and the TTS stream type, with system, media and private radio set last.
        assertEquals("[asr/wakeup.add/小易小易, asr.tool/set/null, player.tool/set/null, music.tool/set/null, "
                + "tts/stream.type/9, system.tool/set/null, media.tool/set/null, private_radio.tool/set/null]",
                host.requests.toString());
    }

    @Test
    public void micButtonOpensTheVoiceDialog() {
        launch().findViewById(R.id.status_speech_mic).performClick();
        idle();
        assertEquals("asr/dialog.open/null", lastRequest());
    }

    @Test
    public void playerCommandsGoToQqMusic700msAfterTheDialogClosesAndChangeIsNotSupported() {
        // The app closes the dialog first and sends nothing yet; the QQ Music command follows 700
        // ms later.
        ask("player.tool", "next", null);
        assertEquals("asr/dialog.close/null", lastRequest());
        assertEquals(0, sent(QQ_COMMAND).size());
        shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);
        assertEquals(MusicUtil.CMD_NEXT, sent(QQ_COMMAND).get(0).getIntExtra(MusicUtil.QQ_MUSIC_PACKAGE + ".EXTRA_COMMAND_DATA", 0));

        // Broadcasts add up, so this is the second command; switch.mode "1" maps to
        // CMD_MODE_RANDOM.
        ask("player.tool", "switch.mode", "1");
        shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);
        assertEquals(MusicUtil.CMD_MODE_RANDOM, sent(QQ_COMMAND).get(1).getIntExtra(MusicUtil.QQ_MUSIC_PACKAGE + ".EXTRA_COMMAND_DATA", 0));

        // A module the player does not support gets a spoken reply instead of a broadcast.
        ask("player.tool", "change", null);
        assertEquals("tts/play.show/当前模式不支持", lastRequest());
    }

    @Test
    public void musicSearchOpensQqMusicSearch() {
        // The name and the album artist come from the JSON. The search data is a query with name
        // and artist percent-encoded, and album and type empty because the JSON lacks them.
        ask("music.tool", "search", "{\"name\":\"晴天\",\"albumArtistName\":\"周杰伦\"}");
        Intent search = sent(QQ_COMMAND).get(0);
        assertEquals(MusicUtil.CMD_SEARCH, search.getIntExtra(MusicUtil.QQ_MUSIC_PACKAGE + ".EXTRA_COMMAND_DATA", 0));
        assertEquals("name=%E6%99%B4%E5%A4%A9&album=&artist=%E5%91%A8%E6%9D%B0%E4%BC%A6&type=",
                search.getStringExtra(MusicUtil.QQ_MUSIC_PACKAGE + ".EXTRA_SEARCH_DATA"));
    }

    @Test
    public void privateRadioPlaysTheFirstNetRadioHitOfTheJoinedKeywords() {
        // Setting "1" under KEY_RADIO_SETTING makes the launched card the net radio card, so the
        // net views below exist.
        SharePreferencePublicUtil.getInstance(app).setStringValue(Contanst.KEY_RADIO_SETTING, "1");
        MainActivity activity = launch();
        // The keyword joins person, programName, type and each keyword with no separator, and the
        // empty type adds nothing. Net radio then plays item 1 of that keyword.
        ask("private_radio.tool", "open", "{\"person\":\"郭德纲\",\"programName\":\"相声\",\"type\":\"\","
                + "\"keywords\":[\"经典\",\"合集\"]}");
        idle();
        assertEquals("郭德纲相声经典合集", ((TextView) activity.findViewById(R.id.net_title)).getText().toString());
        assertEquals("郭德纲相声经典合集 1", ((TextView) activity.findViewById(R.id.net_name)).getText().toString());
    }

    @Test
    public void privateRadioLeavesAbsentFieldsOutOfTheKeyword() {
        SharePreferencePublicUtil.getInstance(app).setStringValue(Contanst.KEY_RADIO_SETTING, "1");
        MainActivity activity = launch();
        // Fields that are absent, here programName and type, are left out instead of adding text.
        ask("private_radio.tool", "open", "{\"person\":\"郭德纲\",\"keywords\":[\"相声\"]}");
        idle();
        assertEquals("郭德纲相声", ((TextView) activity.findViewById(R.id.net_title)).getText().toString());
    }

    @Test
    public void systemCommandsSetTheMusicVolumeAndBrightnessWithSpokenReplies() throws Exception {
        launch();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Volume moves one step at a time. max gives 15, the stream's top in this sandbox, and min
        // gives 1, not 0.
        ask("system.tool", "increase", "volume");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("tts/play.show/已为您增大音量", lastRequest());
        ask("system.tool", "reduce", "volume");
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ask("system.tool", "max", "volume");
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ask("system.tool", "min", "volume");
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("tts/play.show/已为您调节到最小音量", lastRequest());

        // Brightness increase adds 25: from 100 to 125.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        ask("system.tool", "increase", "light");
        assertEquals(125, brightness());
        assertEquals("tts/play.show/已为您调高亮度", lastRequest());

        // Opening or closing Bluetooth is checked only by its spoken reply.
        ask("system.tool", "open", "蓝牙");
        assertEquals("tts/play.show/已为您打开蓝牙", lastRequest());
        ask("system.tool", "close", "蓝牙");
        assertEquals("tts/play.show/已为您关闭蓝牙", lastRequest());
    }

    private int brightness() throws Exception {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    @Test
    public void brightnessStepsBy25WithinZeroTo255AndMinMaxAre20And255() throws Exception {
        launch();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 240);
        // The steps are clamped to 0..255: 240 + 25 gives 255, 255 - 25 gives 230, and 10 - 25
        // gives 0. max sets 255, and min sets 20, not 0.
        ask("system.tool", "increase", "light");
        assertEquals(255, brightness());
        ask("system.tool", "reduce", "light");
        assertEquals(230, brightness());
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
        ask("system.tool", "reduce", "light");
        assertEquals(0, brightness());
        ask("system.tool", "max", "light");
        assertEquals(255, brightness());
        ask("system.tool", "min", "light");
        assertEquals(20, brightness());
    }

    @Test
    public void mediaOpensRadioFmAndAmByTheRadioControllerBroadcast() {
        // "radio" with no arg broadcasts type HOME with value "-1". A channel keeps the spoken
        // text as its value, and each media request closes the dialog.
        ask("media.tool", "radio", null);
        ask("media.tool", "fm.channel", "97.4");
        assertEquals("asr/dialog.close/null", lastRequest());
        ask("media.tool", "am.channel", "999");
        List<Intent> sent = sent("com.zenvarex.radio.controller");
        assertEquals(3, sent.size());
        String[] expected = {"HOME -1", "FM 97.4", "AM 999"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], sent.get(i).getStringExtra("type") + " " + sent.get(i).getStringExtra("value"));
        }
    }

    @Test
    public void channelsOutsideTheirRangesOnlySpeakAHint() {
        // The first four are the range edges and are accepted. The last four lie just outside and
        // only get a hint. So FM takes 87.5 to 108 and AM 531 to 1620, edges included.
        String[][] channels = {{"fm.channel", "87.5"}, {"fm.channel", "108"}, {"am.channel", "531"},
                {"am.channel", "1620"}, {"fm.channel", "87.4"}, {"fm.channel", "108.1"}, {"am.channel", "530"},
                {"am.channel", "1621"}};
        for (String[] channel : channels) {
            ask("media.tool", channel[0], channel[1]);
        }
        assertEquals(4, sent("com.zenvarex.radio.controller").size());
        List<String> last = new java.util.ArrayList<String>();
        // The last four requests are the four hints, FM then AM; each out-of-range channel gives
        // one spoken hint.
        for (VoiceHostService.Request request : host.requests.subList(host.requests.size() - 4, host.requests.size())) {
            last.add(request.toString());
        }
        assertEquals("[tts/play.show/FM有效范围为87.5到108赫兹，请重试, tts/play.show/FM有效范围为87.5到108赫兹，请重试, "
                + "tts/play.show/AM有效范围为531到1620赫兹，请重试, tts/play.show/AM有效范围为531到1620赫兹，请重试]", last.toString());
    }

    @Test
    public void unknownNamesAndModulesAreIgnored() {
        int before = host.requests.size();
        // An unknown tool name gets null back from request and no request from the app.
        assertNull(host.request("radio.tool", "play", null));
        ask("player.tool", "rewind", null);
        ask("media.tool", "fm.band", "97.4");
        // One second covers the 700 ms player delay, so a late command would have been counted
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(before, host.requests.size());
        assertEquals(0, sent(QQ_COMMAND).size() + sent("com.zenvarex.radio.controller").size());
    }
}
