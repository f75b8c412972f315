/*
 * Shows a Bluetooth music panel in the same three connection states as the call panel, driven by
 * EventBus events on the main thread. It sends previous, play/pause, next and connect commands
 * through BlueToothUtil. Track-info events fill the title and artist and hide the album shadow.
 * Status events swap the play/pause icon and start or stop a looping animation on the album image,
 * and isPlayingMusic records the last reported state. Clicks only send commands: the icon changes
 * only when onBtMusicStatusEvent runs.
 */
package com.zenvarex.roados.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvarex.roados.R;
import com.zenvarex.roados.event.BtMusicInfoEvent;
import com.zenvarex.roados.event.BtMusicStatusEvent;
import com.zenvarex.roados.event.PadConnBtEvent;
import com.zenvarex.roados.event.PhoneConnBtEvent;
import com.zenvarex.roados.util.BlueToothUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtMusicFragment extends Fragment {
    private static final String TAG = BtMusicFragment.class.getSimpleName();

    /**
     * 平板电脑未连接蓝牙视图
     */
    private static final int VIEW_PAD_CONN_HINT = 0x01;

    /**
     * 平板电脑已连接蓝牙视图,手机未连接视图
     */
    private static final int VIEW_PHONE_CONN_HINT = 0x02;

    /**
     * 手机已连接蓝牙视图
     */
    private static final int VIEW_PLAY_INFO = 0x03;

    /**
     * These fields are assigned by the ViewBinder in onCreateView and nulled in onDestroyView.
     */
    @Bind(R.id.image_bt_music_play_pause)
    ImageView mImageBtMusicPlayPause;
    @Bind(R.id.text_bt_music_name)
    TextView mTextBtMusicName;
    @Bind(R.id.text_bt_artist_name)
    TextView mTextBtArtistName;
    @Bind(R.id.image_play_bg)
    RoundedImageView mImagePlayBg;
    @Bind(R.id.image_album_shadow)
    ImageView mImageAlbumShadow;
    @Bind(R.id.ll_pad_conn_hint2)
    LinearLayout mLlPadConnHint2;
    @Bind(R.id.ll_phone_conn_hint2)
    LinearLayout mLlPhoneConnHint2;
    @Bind(R.id.rl_bt_play_info)
    PercentRelativeLayout mRlBtPlayInfo;
    @Bind(R.id.text_phone_conn_hint2)
    TextView mTextPhoneConnHint2;

    /**
     * Set only in updateBtnStatueView, so it reflects the last status event rather than the last
     * click.
     */
    private boolean isPlayingMusic=false;
    private Context mContext;
    /**
     * Loaded once per view creation in initAnimation and reused on every start.
     */
    private Animation animation;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bt_music, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        EventBus.getDefault().register(this);
        initAnimation();
        return view;
    }

    /**
     * 初始化播放背景的循环动画
     */
    private void initAnimation() {
        // mContext has already been set to the host activity, which provides the resources for
        // loading the animation.
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.update_loading_progressbar_anim);
        // A linear interpolator keeps the speed constant, so the loop has no slowdown at each
        // cycle boundary.
        LinearInterpolator itp = new LinearInterpolator();
        animation.setInterpolator(itp);
        // The animation repeats until clearAnimation is called.
        animation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * 根据播放状态更新播放按钮和动画
     *
     * @param isPlay 是否已经处于播放的状态
     */
    private void updateBtnStatueView(boolean isPlay) {
        if (isPlay) {
            // While playing, the button shows the pause icon, because a tap would pause.
            mImageBtMusicPlayPause.setImageResource(R.drawable.btn_bt_music_pause_selector);
            startAnimation(true);
            isPlayingMusic = true;
        } else {
            mImageBtMusicPlayPause.setImageResource(R.drawable.btn_bt_music_play_selector);
            startAnimation(false);
            isPlayingMusic = false;
        }
    }

    /**
     * 开始和终止播放背景动画
     *
     * @param isStartAnimation 是否开始动画
     */
    private void startAnimation(boolean isStartAnimation) {
        if (isStartAnimation) {
            // Starting the same animation again restarts it from its beginning on the album image.
            mImagePlayBg.startAnimation(animation);
        } else {
            // clearAnimation ends the infinite loop, which otherwise only stops when the view goes
            // away.
            mImagePlayBg.clearAnimation();
        }
    }

    /**
     * 通过控制视图的VISIBILITY来设置显示隐藏
     * @param viewId 要显示的视图ID
     */
    private void showView(int viewId) {
        // Exactly one panel is visible for each of the three ids. For example,
        // showView(VIEW_PAD_CONN_HINT) hides the phone hint and the play info, and an unknown id
        // hides all three.
        mLlPadConnHint2.setVisibility(viewId == VIEW_PAD_CONN_HINT ? View.VISIBLE : View.GONE);
        mLlPhoneConnHint2.setVisibility(viewId == VIEW_PHONE_CONN_HINT ? View.VISIBLE : View.GONE);
        mRlBtPlayInfo.setVisibility(viewId != VIEW_PLAY_INFO ? View.GONE : View.VISIBLE);
    }

    /**
     * 处理平板是否连接蓝牙的事件
     * 同时显示不同连接状态下的界面
     * @param event 平板是否连接蓝牙事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPadConnBtEvent(PadConnBtEvent event) {
        if (event.isPadConnBt()) {
            // Like the call panel, an empty or null device name picks the generic hint, and a
            // non-empty name is formatted into phone_conn_hint.
            if (TextUtils.isEmpty(event.getBtDeviceName())) {
                mTextPhoneConnHint2.setText(getString(R.string.phone_conn_hint2));
            } else {
                mTextPhoneConnHint2.setText(getString(R.string.phone_conn_hint,
                        event.getBtDeviceName()));
            }
            showView(VIEW_PHONE_CONN_HINT);
        } else {
            showView(VIEW_PAD_CONN_HINT);
        }
    }

    /**
     * 处理手机是否连接蓝牙的事件
     * 同时显示不同连接状态下的界面
     * @param event 手机是否连接蓝牙事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneConnBtEvent(PhoneConnBtEvent event) {
        if (event.isPhoneConnBt()) {
            // The album shadow reappears on each phone connection and stays until the next
            // track-info event hides it.
            mImageAlbumShadow.setVisibility(View.VISIBLE);
            showView(VIEW_PLAY_INFO);
        } else {
            showView(VIEW_PHONE_CONN_HINT);
        }
    }

    /**
     * 处理蓝牙音乐播放信息事件
     * @param event 播放音乐的信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtMusicInfoEvent(BtMusicInfoEvent event) {
        // An empty title or artist leaves the previous text in place. For example, an event with
        // title "A" and artist "" changes only the title.
        if (!event.getMusicName().equals("")) {
            mTextBtMusicName.setText(event.getMusicName());
        }
        if (!event.getArtistName().equals("")) {
            mTextBtArtistName.setText(event.getArtistName());
        }
        // The shadow is hidden for every info event, even one whose title and artist are both
        // empty.
        mImageAlbumShadow.setVisibility(View.GONE);
    }

    /**
     * 处理蓝牙音乐的播放状态
     * @param event 音乐暂停或者播放的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtMusicStatusEvent(BtMusicStatusEvent event) {
        // The status event alone decides the icon, the animation and isPlayingMusic.
        updateBtnStatueView(event.isPlay());
    }

    /**
     * 触发相应的控件操作事件
     * @param view 被点击的控件
     */
    @OnClick({R.id.image_bt_music_prev, R.id.image_bt_music_play_pause, R.id.image_bt_music_next,R.id.btn_go_connect})
    public void onViewClicked(View view) {
        // Each case only sends a command and leaves the views unchanged. The play/pause icon
        // follows a later BtMusicStatusEvent, if one arrives.
        switch (view.getId()) {
            case R.id.image_bt_music_prev: // 上一曲音乐
                BlueToothUtil.getInstance().prevBtMusic();
                break;
            case R.id.image_bt_music_play_pause: // 暂停或者播放音乐
                BlueToothUtil.getInstance().playOrPauseBtMusic();
                break;
            case R.id.image_bt_music_next: // 下一曲音乐
                BlueToothUtil.getInstance().nextBtMusic();
                break;
            case R.id.btn_go_connect:
                BlueToothUtil.getInstance().openBtConnectActivity(mContext);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife releases the views, then EventBus unregistration stops any further events.
        // Both calls run on the main thread.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

}
