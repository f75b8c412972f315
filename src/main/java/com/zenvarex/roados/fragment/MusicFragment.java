/*
 * Shows the current track's title, artist, album cover and play or pause state for one of two
 * players, picked by isQQMusic, and passes open-app, prev, play, pause and next clicks to
 * MusicUtil. onCreateView binds the views, chooses the player and opens its data feed, registers a
 * broadcast receiver, builds the cover animation and subscribes to EventBus; onDestroyView undoes
 * the binding, the subscription and the receiver. Track updates arrive as broadcasts. For the
 * isQQMusic player the command data is parsed into QQMusicInfo, while the other player sends a
 * play flag, names and a queue id as extras. A settings broadcast or a PlayerChangeEvent switches
 * players and resets the display, and isPlayingMusic is shared between the button updates and the
 * click handler.
 */
package com.zenvarex.roados.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnedex.common.utils.Logcat;
import com.elnedex.common.utils.Toast;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvarex.roados.R;
import com.zenvarex.roados.event.AlbumInfoEvent;
import com.zenvarex.roados.event.PlayerChangeEvent;
import com.zenvarex.roados.models.QQMusicInfo;
import com.zenvarex.roados.util.MusicUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends Fragment {

    private static final String TAG = "MusicFragment";

    @Bind(R.id.ll_music_item)
    LinearLayout mLlMusicItem;
    @Bind(R.id.image_music_play_pause)
    ImageView mImageMusicPlayPause;
    @Bind(R.id.text_music_name)
    TextView mTextMusicName;
    @Bind(R.id.text_artist_name)
    TextView mTextArtistName;
    @Bind(R.id.image_play_bg)
    RoundedImageView mImagePlayBg;
    @Bind(R.id.tab_music_ll)
    LinearLayout mTabMusicLl;
    @Bind(R.id.tab_music_net)
    LinearLayout mTabMusicNet;
    @Bind(R.id.image_album_shadow)
    ImageView mImageAlbumShadow;

    private Context mContext;
    /**
     * A looping animation run on the cover image while playing. It is built once in initAnimation
     * and reused on every state change.
     */
    private Animation animation;
    /**
     * Written by updateBtnStatueView from broadcast state and flipped by the play/pause click. It
     * decides whether the next click pauses or plays.
     */
    private boolean isPlayingMusic = false;
    private boolean isQQMusic = false;
    /**
     * The last title seen in parsed command data. The cover is reset to the default only when the
     * title changes, so a cover set by onAlbumInfoEvent survives repeated broadcasts for the same
     * track.
     */
    private String qq_key_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView = inflater.inflate(R.layout.fragment_music, container, false);
        // Binding must come before initView, because initView writes to the bound views.
        ButterKnife.bind(this, mMainView);
        // mContext must be set before initView: updateTabTitle calls setImagePlayBgDefault, which
        // reads resources through mContext, and registerBroadcast uses it too.
        mContext = getActivity();
        initView();
        registerBroadcast();
        initAnimation();
        // The subscription is removed in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        return mMainView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only the chosen player's feed is opened here. The native feed is opened with true only
        // when isQQMusic is false.
        isQQMusic = MusicUtil.isQQMusic();
        updateTabTitle(isQQMusic);
        if (isQQMusic) {
            MusicUtil.QQMusic.openReceiveData();
        } else {
            MusicUtil.NativeMusic.openReceiveData(true);
        }
    }

    /**
     * 封面动画
     */
    private void initAnimation() {
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.update_loading_progressbar_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        // A linear interpolator with infinite repeats keeps the speed constant across each cycle
        // boundary instead of easing at every loop.
        animation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        Logcat.d(TAG, ">>>>>>");
        IntentFilter intentFilter = new IntentFilter();
        // QQ音乐广播
        intentFilter.addAction("com.tencent.qqmusiccar.action.PLAY_COMMAND_SEND_FOR_THIRD");
        // 本地音乐广播
        intentFilter.addAction("com.vehicle.vehiclemusic.action.PLAY_COMMAND_SEND_FOR_THIRD");
        // 是否是QQ音乐默认播放器更改广播
        intentFilter.addAction("com.setting.music.update");
        // 本地音乐播放信息广播
        intentFilter.addAction("com.vehicle.vehiclemusic2.action.play_info");
        // The receiver is unregistered in onDestroyView, which pairs with this call made from
        // onCreateView.
        mContext.registerReceiver(musicStatusReceiver, intentFilter);
    }

    /**
     * 更新音乐基本信息布局
     *
     * @param key_title 音乐歌曲名字
     * @param singers   音乐歌手名字
     */
    private void updateMusicInfoView(String key_title, String singers) {
        mTextMusicName.setText(key_title);
        mTextArtistName.setText(singers);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title shows the shadow
        // over the cover.
        if (TextUtils.isEmpty(key_title)) {
            mImageAlbumShadow.setVisibility(View.VISIBLE);
        } else {
            mImageAlbumShadow.setVisibility(View.GONE);
        }
    }

    /**
     * 更新播放按钮状态
     * state为1或2时视为正在播放
     */
    private void updateBtnStatueView(int state) {
        // States 1 and 2 both count as playing. Any other value, such as the 3 sent by
        // updateInfoWhenNativeMusic for a paused native player, shows the play icon and stops the
        // cover animation.
        if (state == 1 || state == 2) {
            mImageMusicPlayPause
                    .setImageResource(R.drawable.btn_pause_selector);
            startAnimation(true);
            isPlayingMusic = true;
        } else {
            mImageMusicPlayPause
                    .setImageResource(R.drawable.btn_play_selector);
            startAnimation(false);
            isPlayingMusic = false;
        }
    }

    /**
     * 更新tab标题栏
     */
    private void updateTabTitle(boolean isQQMusic) {
        if (isQQMusic) {
            mTabMusicLl.setVisibility(View.GONE);
            mTabMusicNet.setVisibility(View.VISIBLE);
        } else {
            mTabMusicLl.setVisibility(View.VISIBLE);
            mTabMusicNet.setVisibility(View.GONE);
        }
        // Clearing the title means showNoPlayListHint treats the player as having no list until
        // the new player sends track data.
        mTextMusicName.setText("");
        mTextArtistName.setText("");
        setImagePlayBgDefault();
        mImageAlbumShadow.setVisibility(View.VISIBLE);
    }

    /**
     * QQ音乐，解析播放command
     */
    private void parseMusicCommandData(String third) {
        QQMusicInfo qqMusicInfo = MusicUtil.parseQQMusicCommandData(third);
        if (qqMusicInfo != null) {
            String key_title = qqMusicInfo.getKey_title();
            // For example, when the same title arrives twice the cover is left alone. When a new
            // title arrives, the old cover is replaced with the default until an AlbumInfoEvent
            // brings the real one.
            if (!key_title.equals(qq_key_title)) {
                qq_key_title = key_title;
                setImagePlayBgDefault();
            }
            String singers = qqMusicInfo.getSingers();
            // A negative state leaves the button and MusicUtil.isQQMusicPlaying unchanged, but the
            // title and artist below are still updated.
            if (qqMusicInfo.getState() >= 0) {
                updateBtnStatueView(qqMusicInfo.getState());
                if (qqMusicInfo.getState() == 1 || qqMusicInfo.getState() == 2) {
                    // The same 1-or-2 rule as updateBtnStatueView, copied into the shared
                    // MusicUtil flag.
                    MusicUtil.isQQMusicPlaying = true;
                } else {
                    MusicUtil.isQQMusicPlaying = false;
                }
            }
            updateMusicInfoView(key_title, singers);
        }
    }

    /**
     * 设置默认专辑封面
     */
    private void setImagePlayBgDefault() {
        // The default bitmap is decoded from resources again on every call and wrapped with the
        // fragment's resources before being set.
        Bitmap bm = BitmapFactory.decodeResource(
                mContext.getResources(),
                R.mipmap.bg_cd_default);
        BitmapDrawable bd = new BitmapDrawable(mContext.getResources(),
                bm);
        mImagePlayBg.setImageDrawable(bd);
    }

    /**
     * 设置专辑封面动画
     */
    private void startAnimation(boolean start) {
        if (start) {
            mImagePlayBg.startAnimation(animation);
        } else {
            mImagePlayBg.clearAnimation();
        }
    }

    /**
     * 更新本地音乐信息及按钮状态
     */
    private void updateInfoWhenNativeMusic(boolean isPlay, String musicName, String singers) {
        if (isPlay) {
            //播放
            updateBtnStatueView(2);
        } else {
            updateBtnStatueView(3);
        }
        updateMusicInfoView(musicName, singers);
    }

    /**
     * 根据queueId更新专辑封面
     */
    private void updateNativeMusicAlbumBg(long queueId) {
        // -1 is the fallback the receiver uses when the queue_id extra is missing, so a broadcast
        // without an id shows the default cover.
        if (queueId == -1L) {
            setImagePlayBgDefault();
        } else {
            Bitmap bitmap = MusicUtil.NativeMusic.getArtwork(mContext, queueId, -1L);
            Logcat.d(TAG, ">>>>>>bitmap=" + bitmap);
            // When no artwork is found for the queue id, the cover falls back to the default
            // instead of keeping the previous track's cover.
            if (bitmap == null) {
                setImagePlayBgDefault();
            } else {
                mImagePlayBg.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 无播放列表时提示，返回是否需要打开应用
     */
    private boolean showNoPlayListHint(){
        Logcat.d(TAG,">>>>>>mTextMusicName.getText()="+mTextMusicName.getText());
        boolean isOpenApp = false;
        // An empty displayed title is taken to mean there is no play list. In that case a toast is
        // shown, and true is returned and passed as isOpenApp to the MusicUtil control calls.
        if(TextUtils.isEmpty(mTextMusicName.getText())){
            isOpenApp = true;
            Toast.show(mContext,R.string.no_play_list_hint);
        }
        return isOpenApp;
    }

    /**
     * 控制音乐
     */
    @OnClick({R.id.rl_music_prev, R.id.rl_music_next, R.id.rl_music_main_view, R.id.image_music_play_pause, R.id.ll_music_item})
    public void onViewClicked(View view) {
        boolean isOpenApp = false;
        switch (view.getId()) {
            case R.id.ll_music_item:
                MusicUtil.openMusicApp(mContext);
                break;
            case R.id.rl_music_main_view:
                MusicUtil.openMusicApp(mContext);
                break;
            case R.id.rl_music_prev:
                isOpenApp = showNoPlayListHint();
                MusicUtil.prev(isQQMusic, isOpenApp);
                break;
            case R.id.image_music_play_pause:
                isOpenApp = showNoPlayListHint();
                // The flag flips right away, before the player replies. The next state broadcast
                // sets it again through updateBtnStatueView.
                if (isPlayingMusic) {
                    isPlayingMusic = false;
                    Logcat.d(TAG,">>>>>>isPlayingMusic="+isPlayingMusic);
                    MusicUtil.pause(isQQMusic, isOpenApp);
                } else {
                    isPlayingMusic = true;
                    Logcat.d(TAG,">>>>>>isPlayingMusic="+isPlayingMusic);
                    MusicUtil.play(isQQMusic, isOpenApp);
                }
                break;
            case R.id.rl_music_next:
                isOpenApp = showNoPlayListHint();
                MusicUtil.next(isQQMusic, isOpenApp);
                break;
        }
    }

    /**
     * 音乐状态及播放器切换广播
     */
    private BroadcastReceiver musicStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is handled only for its own player: command data only when isQQMusic is
            // true, and native broadcasts only when it is false. Broadcasts from the inactive
            // player are ignored.
            if (intent.getAction().equals("com.tencent.qqmusiccar.action.PLAY_COMMAND_SEND_FOR_THIRD")) {
                if (isQQMusic) {
                    String third = intent
                            .getStringExtra("com.tencent.qqmusiccar.EXTRA_COMMAND_DATA");
                    parseMusicCommandData(third);
                }
            } else if (intent.getAction().equals("com.vehicle.vehiclemusic.action.PLAY_COMMAND_SEND_FOR_THIRD")) {
                if (!isQQMusic) {
                    boolean isPlay = intent.getBooleanExtra("isPlay", false);
                    String singers = intent.getStringExtra("singers");
                    String musicName = intent.getStringExtra("musicName");
                    long queueId = intent.getLongExtra("queue_id", -1L);
                    Logcat.d(TAG,">>>>>>queueId="+queueId);
                    //更新album
                    updateNativeMusicAlbumBg(queueId);
                    //更新信息及按钮状态
                    updateInfoWhenNativeMusic(isPlay,musicName,singers);
                }
            } else if (intent.getAction().equals("com.setting.music.update")) {
                // The settings broadcast re-reads the chosen player from MusicUtil. The native
                // feed is turned on only when isQQMusic is false and turned off otherwise.
                isQQMusic = MusicUtil.isQQMusic();
                updateTabTitle(isQQMusic);
                MusicUtil.NativeMusic.openReceiveData(isQQMusic?false:true);
                if (isQQMusic){
                    //如果QQ音乐是默认播放器，则打开信息接收
                    MusicUtil.QQMusic.openReceiveData();
                }
            }else if (intent.getAction().equals("com.vehicle.vehiclemusic2.action.play_info") && !isQQMusic){
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                String singers = intent.getStringExtra("artistName");
                String musicName = intent.getStringExtra("trackName");
                long queueId = intent.getLongExtra("queue_id", -1L);
                Logcat.d(TAG,">>>>>>singers="+singers);
                Logcat.d(TAG,">>>>>>queueId="+queueId);
                //更新album
                updateNativeMusicAlbumBg(queueId);
                //更新信息及按钮状态
                updateInfoWhenNativeMusic(isPlaying,musicName,singers);
            }
        }
    };

    /**
     * tab标题页改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerChangeEvent(final PlayerChangeEvent playerChangeEvent) {
        // Unlike the settings broadcast, this event only updates isQQMusic and resets the display.
        // It does not open or close either player's data feed.
        isQQMusic = playerChangeEvent.isOnline();
        Logcat.d(TAG,">>>>>>isQQMusic="+isQQMusic);
        updateTabTitle(isQQMusic);
    }

    /**
     * 获取到专辑图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumInfoEvent(final AlbumInfoEvent event) {
        // The cover is applied only when the displayed title matches the event's title, so artwork
        // arriving late for an earlier track is dropped.
        if (mTextMusicName.getText().equals(event.getTitle())) {
            mImagePlayBg.setImageBitmap(event.getAlbum());
        }
    }

    /**
     * 注销广播
     */
    private void unRegisterBroadcast() {
        mContext.unregisterReceiver(musicStatusReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding, unsubscribing and unregistering here pair with the three registrations made
        // in onCreateView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        unRegisterBroadcast();
    }
}
