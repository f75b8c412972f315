/*
 * Shows a settings screen with a floating-button switch, a music-volume bar with minus and plus
 * buttons, four theme images and a row that opens another app. onCreateView binds the views,
 * registers a receiver for volume-change broadcasts, then sets up the switch, the volume bar and
 * the theme, in that order. onDestroyView releases the binding, the receiver and the skin
 * registration. The volume bar is always refreshed from AudioManager rather than computed locally,
 * so taps and outside changes end in the same reading. A theme choice is applied through
 * SkinManager, stored under "skin_setting_key" and mirrored as the system wallpaper.
 */
package com.zenvarex.roados.fragment;

import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.zenvarex.roados.R;
import com.zenvarex.roados.event.SwitchChangeEvent;
import com.zenvarex.roados.util.AppUtil;
import com.zenvarex.roados.util.SettingUtil;
import com.zhy.changeskin.SkinManager;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SettingFragment";
    @Bind(R.id.switch_float_btn)
    SwitchButton mSwitchFloatBtn;
    /**
     * maxVolume fixes the bar's range once; currentVolume is re-read on every update.
     */
    private int maxVolume, currentVolume;//定义最大和当前音量
    @Bind(R.id.progress_bar_volume)
    ProgressBar mVolumeProgressBar;
    @Bind(R.id.image_volume_minus)
    ImageView mImageVolumeMinus;
    @Bind(R.id.image_volume_plus)
    ImageView mImageVolumePlus;
    @Bind(R.id.image_theme_one)
    ImageView mImageThemeOne;
    @Bind(R.id.image_theme_two)
    ImageView mImageThemeTwo;
    @Bind(R.id.image_theme_three)
    ImageView mImageThemeThree;
    @Bind(R.id.image_theme_four)
    ImageView mImageThemeFour;

    /**
     * Set in initVolume; every volume method depends on it, so initVolume must run before
     * updateVolume or a volume click.
     */
    private AudioManager mAudioManager;
    private Context mContext;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the bar in step with volume changes made elsewhere; broadcasts with any other action
     * are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                updateVolume();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is registered with SkinManager before the layout exists; onDestroyView
        // unregisters it.
        SkinManager.getInstance().register(getActivity());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come before initView, initVolume and initSkin, because all three use the
        // bound fields.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Registering before initVolume is harmless: a receiver registered this way runs on the
        // main thread, so onReceive cannot run until onCreateView returns and mAudioManager is
        // set. This is paired with the unregister in onDestroyView.
        getActivity().registerReceiver(mReceiver, filter);
        //初始化控件
        initView();
        //初始化音量
        initVolume();
        //初始化皮肤
        initSkin();
        return view;
    }

    private void initVolume() {
        //实例化AudioManager对象
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        //获取最大音量
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range matches the stream's steps; for example, a maximum of 15 with a current
        // volume of 7 shows the bar at 7 of 15.
        mVolumeProgressBar.setMax(maxVolume);
        updateVolume();
    }


    /**
     * 更新当前音量
     */
    private void updateVolume() {
        // 获取当前音量
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeProgressBar.setProgress(currentVolume);
    }

    /**
     * 初始化皮肤
     */
    private void initSkin() {
        // "3" is used when no theme has been stored yet.
        String skinName = SharePreferencePublicUtil.getInstance(getActivity())
                .getStringValue("skin_setting_key", "3");
        SkinManager.getInstance().changeSkin(skinName);
        mImageThemeOne.setOnClickListener(this);
        mImageThemeTwo.setOnClickListener(this);
        mImageThemeThree.setOnClickListener(this);
        mImageThemeFour.setOnClickListener(this);
        // Example: a stored "2" applies skin "2", selects the second image and sets main_bg_2 as
        // wallpaper. A value other than "1" to "4" is still passed to changeSkin, but no image is
        // selected and the wallpaper is left unchanged.
        if (skinName.equals("1")) {
            mImageThemeOne.setSelected(true);
            setWallPaper(R.mipmap.main_bg_1);
        } else if (skinName.equals("2")) {
            mImageThemeTwo.setSelected(true);
            setWallPaper(R.mipmap.main_bg_2);
        } else if (skinName.equals("3")) {
            mImageThemeThree.setSelected(true);
            setWallPaper(R.mipmap.main_bg_3);
        } else if (skinName.equals("4")) {
            mImageThemeFour.setSelected(true);
            setWallPaper(R.mipmap.main_bg_4);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The stored state is applied before the listener is attached, so the initial value
        // neither persists anything nor posts an event.
        mSwitchFloatBtn.setCheckedImmediately(SettingUtil.getFloatBtnShow());
        mSwitchFloatBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is saved first, then announced on EventBus so subscribers can
                // react to it.
                SettingUtil.setFloatBtnShow(isChecked);
                SwitchChangeEvent event = new SwitchChangeEvent();
                event.setAllowShow(isChecked);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 存储皮肤信息
     *
     * @param skinName 皮肤名称
     */
    private void setSkinValue(String skinName) {
        SharePreferencePublicUtil.getInstance(getActivity())
                .setStringValue("skin_setting_key", skinName);
    }

    @OnClick({R.id.ll_setting_item, R.id.image_volume_minus, R.id.image_volume_plus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_item:
                // Hands the package name to AppUtil.openApp.
                AppUtil.openApp(mContext, "com.carpak.road.setting");
                break;
            case R.id.image_volume_minus:
                // Flags 0 moves the volume one step without showing the system volume panel.
                // updateVolume then re-reads the real level, so at either limit the bar simply
                // stays at 0 or at the maximum.
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                updateVolume();
                break;
            case R.id.image_volume_plus:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                updateVolume();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared first; then the receiver and the skin registration made in
        // onCreateView are released, so each onCreateView is matched by one onDestroyView.
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(mReceiver);
        SkinManager.getInstance().unregister(getActivity());
    }

    /**
     * 设置壁纸
     *
     * @param resId 壁纸资源
     */
    private void setWallPaper(int resId) {
        // setResource replaces the system wallpaper. An IOException is only printed, and the skin
        // change and stored value stay in place.
        WallpaperManager wpm = WallpaperManager.getInstance(mContext);
        try {
            wpm.setResource(resId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each theme tap applies the skin, stores it so that initSkin restores it next time, and
        // sets the matching wallpaper.
        switch (view.getId()) {
            case R.id.image_theme_one:
                SkinManager.getInstance().changeSkin("1");
                setSkinValue("1");
                setWallPaper(R.mipmap.main_bg_1);
                break;
            case R.id.image_theme_two:
                SkinManager.getInstance().changeSkin("2");
                setSkinValue("2");
                setWallPaper(R.mipmap.main_bg_2);
                break;
            case R.id.image_theme_three:
                SkinManager.getInstance().changeSkin("3");
                setSkinValue("3");
                setWallPaper(R.mipmap.main_bg_3);
                break;
            case R.id.image_theme_four:
                SkinManager.getInstance().changeSkin("4");
                setSkinValue("4");
                setWallPaper(R.mipmap.main_bg_4);
                break;
        }
        // All four selections are recomputed from the tapped id, so exactly one theme image stays
        // selected and the one chosen earlier, or set by initSkin, is cleared.
        mImageThemeOne.setSelected(view.getId() == R.id.image_theme_one);
        mImageThemeTwo.setSelected(view.getId() == R.id.image_theme_two);
        mImageThemeThree.setSelected(view.getId() == R.id.image_theme_three);
        mImageThemeFour.setSelected(view.getId() == R.id.image_theme_four);
    }
}
