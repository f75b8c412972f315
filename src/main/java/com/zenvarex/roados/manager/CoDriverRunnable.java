/*
 * Acts as the CoDriver SDK's init listener: when the SDK reports a connection to its remote
 * service, onConnectedToRemote registers a wake-up word and a set of tool callbacks that the SDK
 * later calls for recognized voice commands. Player commands close the voice dialog and reach
 * VoiceQQMusicManager 700 ms later through mHandler. Media commands become broadcasts to a radio
 * controller, and a private-radio request becomes a search keyword handed to NetRadioManager.
 * System commands change music-stream volume through AudioManager or brightness through a
 * broadcast or MediaManager, then speak a confirmation through TTS.
 */
package com.zenvarex.roados.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.che.codriversdk.InitListener;
import com.baidu.che.codriversdk.LogUtil;
import com.baidu.che.codriversdk.manager.CdAsrManager;
import com.baidu.che.codriversdk.manager.CdBlueToothManager;
import com.baidu.che.codriversdk.manager.CdHardKeyManager;
import com.baidu.che.codriversdk.manager.CdMediaManager;
import com.baidu.che.codriversdk.manager.CdMusicManager;
import com.baidu.che.codriversdk.manager.CdPhoneManager;
import com.baidu.che.codriversdk.manager.CdPlayerManager;
import com.baidu.che.codriversdk.manager.CdPrivateRadioManager;
import com.baidu.che.codriversdk.manager.CdSystemManager;
import com.baidu.che.codriversdk.manager.CdTTSPlayerManager;
import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.util.RadioUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CoDriverRunnable implements InitListener {

    private static final String TAG = "RoadApplication";
    /**
     * Absolute stream index passed to setStreamVolume for "max volume" commands; it is not read
     * from AudioManager's reported maximum.
     */
    private static final int MAX_VOLUME = 15;
    private static final int MIN_VALUE = 0;
    /**
     * Top of the brightness scale; adjuestLight steps by MAX_LIGHT / 10, which is 25 after integer
     * division.
     */
    private static final int MAX_LIGHT = 255;
    /**
     * Milliseconds between closing the voice dialog and issuing the player command.
     */
    private static final int PLAYER_CMD_DELAY = 700;
    private Context mContext;
    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so instances
     * must be created on a thread with a Looper; every delayed player command runs on that thread.
     */
    private Handler mHandler = new Handler();

    public CoDriverRunnable(Context context){
        mContext = context;
    }

    @Override
    public void onConnectedToRemote() {

        LogUtil.d(TAG, "onConnectedToRemote");
        // Registered again on every connect callback, alongside the tools set up below.
        CdAsrManager.getInstance().addWakeUpWord("小易小易");
        CdAsrManager.getInstance().setAsrTool(new CdAsrManager.AsrTool() {

            @Override
            public void onVrDialogShow() {
                LogUtil.d(TAG, "显示对话流界面");
            }

            @Override
            public void onVrDialogDismiss() {
                LogUtil.d(TAG, "退出对话流界面");
            }
        });
        setPlayerTool();
        setMusicTool();
        setAudioStream();
        setSystemTool();
        setMediaTool();
        setRadioTool();
    }

    @Override
    public void onDisconnectedToRemote() {
        LogUtil.d(TAG, "onDisconnectedToRemote");
    }

    private void setRadioTool(){
        CdPrivateRadioManager.getInstance().setPrivateRadioTool(new CdPrivateRadioManager.PrivateRadioTool() {
            @Override
            public void openPrivateRadio(CdPrivateRadioManager.PrivateRadioModel model) {
                // The three fields are joined with no separator. An absent (null) field adds
                // nothing, e.g. person "A", programName null, type "B" gives "AB".
                String keyWord = (model.person == null ? "" : model.person)
                        + (model.programName == null ? "" : model.programName)
                        + (model.type == null ? "" : model.type);
                // Keywords are appended after the three fields with the same no-separator joining,
                // e.g. "AB" plus keywords ["x", "y"] gives "ABxy".
                if(model.keywords != null && model.keywords.size()>0){
                    StringBuffer sb = new StringBuffer(keyWord);
                    for(String word:model.keywords){
                        sb.append(word);
                    }
                    keyWord = sb.toString();
                }
                LogUtil.d(TAG, "私人电台:" + keyWord + "json:" + model.rawJsonResult);
                // If every field is null or empty and there are no keywords, the request is only
                // logged and nothing plays.
                if(!TextUtils.isEmpty(keyWord)) {
                    // The joined keyword is played through the NetRadioManager instance for the
                    // source returned by RadioUtil.getXMLYRadio().
                    NetRadioManager.getInstance(RadioUtil.getXMLYRadio()).playKeyWord(keyWord);
                }
            }
        });
    }

    private void setPlayerTool() {
        // Every command except change() closes the dialog at once and posts its
        // VoiceQQMusicManager call PLAYER_CMD_DELAY later. Because all use the same delay,
        // commands spoken in quick succession run in the order they arrived.
        CdPlayerManager.getInstance().setPlayerTool(new CdPlayerManager.PlayerTool() {
            @Override
            public void play() {
                LogUtil.d(TAG, "播放歌曲");
                CdAsrManager.getInstance().closeDialog();
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        VoiceQQMusicManager.play();
                    }
                },PLAYER_CMD_DELAY);

            }

            @Override
            public void pause() {
                LogUtil.d(TAG, "暂停播放");
                CdAsrManager.getInstance().closeDialog();
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        VoiceQQMusicManager.pause();
                    }
                },PLAYER_CMD_DELAY);
            }

            @Override
            public void prev() {
                LogUtil.d(TAG, "切换上一首歌曲");
                CdAsrManager.getInstance().closeDialog();
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        VoiceQQMusicManager.prev();
                    }
                },PLAYER_CMD_DELAY);
            }

            @Override
            public void next() {
                LogUtil.d(TAG, "切换下一首歌曲");
                CdAsrManager.getInstance().closeDialog();
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        VoiceQQMusicManager.next();
                    }
                },PLAYER_CMD_DELAY);
            }

            @Override
            public void exit() {
                LogUtil.d(TAG, "退出播放");
                CdAsrManager.getInstance().closeDialog();
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        VoiceQQMusicManager.close();
                    }
                },PLAYER_CMD_DELAY);
            }

            @Override
            public void switchMode(final int mode) {
                LogUtil.d(TAG, "切换播放模式");
                CdAsrManager.getInstance().closeDialog();

                // mode is final so the runnable can capture it; any value other than 0, 1 or 2
                // does nothing beyond closing the dialog.
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // 1: random, 2: repeat all, 0: repeat current
                        if(mode == 1){
                            VoiceQQMusicManager.randomPlay();
                        }else if(mode == 2){
                            VoiceQQMusicManager.repeatAll();
                        }else if(mode == 0){
                            VoiceQQMusicManager.repeatCurrent();
                        }
                    }
                },PLAYER_CMD_DELAY);

            }

            @Override
            public void change() {
                // Unlike the other player commands, this leaves the dialog open and only speaks a
                // "not supported" reply.
                CdTTSPlayerManager.getInstance().playAndShow("当前模式不支持");
            }
        });
    }

    private void setAudioStream() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The SDK takes the TTS stream type as a string rather than an AudioManager int constant.
        String streamType = "9";

        //设置TTS播放的音量流
        CdTTSPlayerManager.getInstance().setAudioStreamType(streamType);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        if(volume<8){
            volume = 8;
        }else{
            volume += 2;
        }
    }

    private void setMusicTool(){
        CdMusicManager.getInstance().setMusicTool(new CdMusicManager.MusicTool(){

            @Override
            public void playMusic(CdMusicManager.MusicModel musicModel) {
                // playMusic and playList only log; song searches go through searchMusic below.
                LogUtil.d(TAG, "playMusic "+musicModel);
            }

            @Override
            public void playList(List<CdMusicManager.MusicModel> list, int i) {
                LogUtil.d(TAG, "playList");
            }

            @Override
            public void searchMusic(CdMusicManager.MusicModel musicModel, CdMusicManager.OnSearchResultListener onSearchResultListener) {
                LogUtil.d(TAG, "searchMusic "+musicModel);
                CdAsrManager.getInstance().closeDialog();
                try {
                    // The dialog is already closed before the search; an
                    // UnsupportedEncodingException is only printed, so the user hears no reply.
                    VoiceQQMusicManager.searchMusic(musicModel.name, musicModel.albumName, musicModel.albumArtistName, musicModel.type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Registers phone and Bluetooth tools whose callbacks only log, then reports to the SDK that
     * Bluetooth is disconnected, phone access is unauthorized and contacts are not downloaded. It
     * then still sends a small fixed contact list, which includes one name twice with two
     * different numbers.
     */
    private void setPhoneTool(){
        CdPhoneManager.getInstance().setPhoneTool(new CdPhoneManager.PhoneTool(){

            @Override
            public void dialNum(String numStr) {
                LogUtil.d(TAG, "拨打电话："+numStr);
            }
        });

        CdBlueToothManager.getInstance().setBlueToothTool(new CdBlueToothManager.BlueToothTool() {
            @Override
            public void openBlueToothView() {
                LogUtil.d(TAG, "打开蓝牙连接界面");
            }

            @Override
            public void openContractDownloadView() {
                LogUtil.d(TAG, "打开电话本下载界面");
            }
        });

        CdBlueToothManager.getInstance().onNotifyBTStatus(CdBlueToothManager.BtStatus.BT_DISCONNECTED);
        CdBlueToothManager.getInstance().onNotifyBTPhoneStatus(CdBlueToothManager.BTPhoneStatus.BT_PHONE_NO_AUTHORIZED);
        CdPhoneManager.getInstance().onNotifyPhoneStatus(CdPhoneManager.PhoneDownloadStatus.CONTACTS_NO_DOWNLOADED);

        CdPhoneManager.PhoneContactList mPhoneModel = new CdPhoneManager.PhoneContactList();
        mPhoneModel.addContact("张三", "13888888888");
        mPhoneModel.addContact("张三", "13899999999");
        mPhoneModel.addContact("李四", "13800000000");
        CdPhoneManager.getInstance().sendPhoneBookData(mPhoneModel);

    }

    private void setSystemTool() {
        CdSystemManager.getInstance().setSystemTool(new CdSystemManager.SystemTool() {

            @Override
            public void closeFeature(String featureName) {
                LogUtil.d(TAG, "关闭: " + featureName);
                // Open and close commands change nothing on the device; they only speak a
                // confirmation with the feature name appended.
                CdTTSPlayerManager.getInstance().playAndShow("已为您关闭" + featureName);
            }

            @Override
            public void openFeature(String featureName) {
                LogUtil.d(TAG, "打开：" + featureName);
                CdTTSPlayerManager.getInstance().playAndShow("已为您打开" + featureName);
            }

            @Override
            public void increaseFeature(String featureName) {
                LogUtil.d(TAG, "增大：" + featureName);
                // featureName.equals throws on a null name; any name other than "volume" or
                // "light" gives no action and no spoken reply.
                if(featureName.equals("volume")){
                    adjuestVolume(true);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您增大音量");
                }else if(featureName.equals("light")){
                    // Relative brightness goes through adjuestLight and MediaManager, while max
                    // and min brightness use the sendLightValue broadcast, so the two paths reach
                    // different receivers.
                    adjuestLight(true);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您调高亮度");
                }
            }

            @Override
            public void reduceFeature(String featureName) {
                LogUtil.d(TAG, "减小：" + featureName);
                if(featureName.equals("volume")){
                    adjuestVolume(false);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您减小音量");
                }else if(featureName.equals("light")){
                    adjuestLight(false);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您调低亮度");
                }
            }

            @Override
            public void maxFeature(String featureName) {
                LogUtil.d(TAG, "最大：" + featureName);
                if(featureName.equals("volume")){
                    // Sets STREAM_MUSIC straight to index 15, whatever the current level is.
                    setVolume(MAX_VOLUME);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您调节到最大音量");
                }else if(featureName.equals("light")){
                    sendLightValue(MAX_LIGHT);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您调节到最大亮度");
                }
            }

            @Override
            public void minFeature(String featureName) {
                LogUtil.d(TAG, "最小：" + featureName);
                if(featureName.equals("volume")){
                    // Minimum volume is index 1, not 0, so the stream is left audible; minimum
                    // brightness is 20, not MIN_VALUE.
                    setVolume(1);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您调节到最小音量");
                }else if(featureName.equals("light")){
                    sendLightValue(20);
                    CdTTSPlayerManager.getInstance().playAndShow("已为您调节到最小亮度");
                }
            }

            @Override
            public void operateFeature(String featureName) {
                // operateFeature and setProperty only log the request.
                LogUtil.d(TAG, "控制：" + featureName);

            }

            @Override
            public void setProperty(String key, String value) {
                LogUtil.d(TAG, "设置属性：key = " + key + " value = " + value);
            }
        });
    }

    /**
     * 车机端实现硬件功能，SDK通知车机端按键事件
     */
    private void setHardkeyTool() {
        // Each callback only logs the key code; no key is acted on.
        CdHardKeyManager.getInstance().setHardKeyTool(new CdHardKeyManager.HardKeyTool() {
            @Override
            public void onKeyDown(int keyCode, KeyEvent event) {
                LogUtil.d(TAG, "onKeyDown " + keyCode);
            }

            @Override
            public void onKeyUp(int keyCode, KeyEvent event) {
                LogUtil.d(TAG, "onKeyUp " + keyCode);
            }

            @Override
            public void onSingleClick(int keyCode) {
                LogUtil.d(TAG, "onSingleClick " + keyCode);
            }

            @Override
            public void onLongClick(int keyCode) {
                LogUtil.d(TAG, "onLongClick " + keyCode);
            }
        });
    }

    private void setMediaTool() {
        CdMediaManager.getInstance().setMediaTool(new CdMediaManager.MediaTool() {

            @Override
            public void openRadio() {
                LogUtil.d(TAG, "打开收音机");
                CdAsrManager.getInstance().closeDialog();
                // openRadio, openFM and openAM send "-1" as the value in place of a frequency.
                sendFMBrodcast("HOME", "-1");
            }

            @Override
            public void openFM() {
                LogUtil.d(TAG, "打开FM");
                CdAsrManager.getInstance().closeDialog();
                sendFMBrodcast("FM", "-1");
            }

            @Override
            public void openFMChannel(String channel) {
                LogUtil.d(TAG, "打开FM:" + channel);
                // A non-numeric channel makes Float.valueOf throw NumberFormatException here,
                // before the range check and outside the try block.
                float freq = Float.valueOf(channel);
                // Bounds are inclusive. "98.5" passes and the original string, not the parsed
                // float, is broadcast. "120" is rejected with a spoken message, and the dialog
                // stays open because closeDialog is not reached.
                if(freq < 87.5 || freq > 108){
                    CdTTSPlayerManager.getInstance().playAndShow("FM有效范围为87.5到108赫兹，请重试");
                }else {
                    try {
                        CdAsrManager.getInstance().closeDialog();
                        sendFMBrodcast("FM", channel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CdTTSPlayerManager.getInstance().playAndShow("打开FM失败，请重试");
                    }
                }
            }

            @Override
            public void openAM() {
                LogUtil.d(TAG, "打开AM");
                CdAsrManager.getInstance().closeDialog();
                sendFMBrodcast("AM", "-1");
            }

            @Override
            public void openAMChannel(String channel) {
                LogUtil.d(TAG, "打开AM:" + channel);
                float freq = Float.valueOf(channel);
                // Same pattern as FM with inclusive bounds 531 to 1620, e.g. "1000" is broadcast
                // and "1700" is rejected.
                if(freq < 531 || freq > 1620){
                    CdTTSPlayerManager.getInstance().playAndShow("AM有效范围为531到1620赫兹，请重试");
                }else {
                    try {
                        CdAsrManager.getInstance().closeDialog();
                        sendFMBrodcast("AM", channel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CdTTSPlayerManager.getInstance().playAndShow("打开AM失败，请重试");
                    }
                }
            }

            @Override
            public void openPodcast() {
                LogUtil.d(TAG, "打开播客");
                // This and the remaining open* callbacks only log and close the dialog; no source
                // is switched.
                CdAsrManager.getInstance().closeDialog();
            }

            @Override
            public void openMusicUsb() {
                LogUtil.d(TAG, "播放USB音乐");
                CdAsrManager.getInstance().closeDialog();
            }

            @Override
            public void openMusicCd() {
                LogUtil.d(TAG, "播放CD音乐");
                CdAsrManager.getInstance().closeDialog();
            }

            @Override
            public void openMusicAux() {
                LogUtil.d(TAG, "播放Aux音乐");
                CdAsrManager.getInstance().closeDialog();
            }

            @Override
            public void openMusicIpod() {
                LogUtil.d(TAG, "播放Ipod音乐");
                CdAsrManager.getInstance().closeDialog();
            }

            @Override
            public void openMusicBt() {
                LogUtil.d(TAG, "播放BT音乐");
                CdAsrManager.getInstance().closeDialog();
            }

            @Override
            public void openMyMusic() {
                LogUtil.d(TAG, "播放我的音乐");
                CdAsrManager.getInstance().closeDialog();
            }
        });
    }

    /**
     * Sends a broadcast with the radio controller action, carrying both extras as strings; any
     * receiver registered for that action gets it.
     */
    private void sendFMBrodcast(String type,String value){
        Intent intent = new Intent("com.zenvarex.radio.controller");
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        mContext.sendBroadcast(intent);
    }

    /**
     * Unlike sendFMBrodcast, the value extra here is an int.
     */
    private void sendLightValue(int lightValue){
        Intent intent = new Intent("com.zenvarex.light.controller");
        intent.putExtra("value", lightValue);
        mContext.sendBroadcast(intent);
    }

    /**
     * Moves STREAM_MUSIC one step up or down; FLAG_SHOW_UI makes the system volume panel appear.
     */
    private void adjuestVolume(boolean isUp){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if(isUp) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }else{
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Sets an absolute index on STREAM_MUSIC rather than a relative step.
     */
    private void setVolume(int volume){
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Reads the current system brightness and moves it by 25, clamped to 0..255. For example, 240
     * up gives 265, clamped to 255, and 10 down gives -15, clamped to 0. If the setting is
     * missing, the start value stays 0.
     */
    private void adjuestLight(boolean isUP){
        int brightValue = 0;
        //获取屏幕亮度
        int nowBrightnessValue = 0;
        ContentResolver resolver = mContext.getContentResolver();
        try{
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        }catch (Settings.SettingNotFoundException e){
            e.printStackTrace();
        }
        if(isUP){
            brightValue = nowBrightnessValue + (MAX_LIGHT / 10);
        }else{
            brightValue = nowBrightnessValue - (MAX_LIGHT / 10);
        }
        if(brightValue>MAX_LIGHT){
            brightValue = MAX_LIGHT;
        }
        if(brightValue<MIN_VALUE){
            brightValue = MIN_VALUE;
        }
        Logcat.e("BrightnessDebug", "brightValue:" + brightValue);
        // The new value is only handed to MediaManager's listener; this method never writes
        // Settings itself.
        MediaManager.getInstance().dajuestLight(brightValue);
    }

}
