package com.zenvarex.roados.util;

import android.content.ContentResolver;
import android.provider.Settings;

import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.RoadApplication;

/**
 * Display defaults and the floating button choice.
 */
public class SettingUtil {

    private static final String KEY_FLOAT_BTN_SHOW = "float_btn_show_key";

    /**
     * First-run defaults of the car screen: brightness is set by hand (the light controller writes
     * it) and the screen never turns itself off.
     */
    public static void displayInit() {
        ContentResolver resolver = RoadApplication.getInstance().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, Integer.MAX_VALUE);
    }

    /**
     * Whether the floating button may show; shown until the user turns it off.
     */
    public static boolean getFloatBtnShow() {
        return SharePreferenceUtil.getInstance(RoadApplication.getInstance())
                .getBooleanValue(KEY_FLOAT_BTN_SHOW, true);
    }

    public static void setFloatBtnShow(boolean isShow) {
        SharePreferenceUtil.getInstance(RoadApplication.getInstance())
                .setBooleanValue(KEY_FLOAT_BTN_SHOW, isShow);
    }
}
