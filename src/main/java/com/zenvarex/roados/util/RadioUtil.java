package com.zenvarex.roados.util;

import android.content.Context;

import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.manager.NetRadioManager;

/**
 * The radio chosen in the car's settings. The public setting KEY_RADIO_SETTING holds "0" for the
 * local FM/AM radio (the default), "1" for Kaola net radio and "2" for XMLY net radio.
 */
public class RadioUtil {

    /** The local FM/AM radio app; it takes the com.zenvarex.radio.* broadcasts. */
    public static final String NATIVE_RADIO_PACKAGE = "com.zenvarex.radio";

    private static String getRadioSetting() {
        return SharePreferencePublicUtil.getInstance(RoadApplication.getInstance())
                .getStringValue(Contanst.KEY_RADIO_SETTING, "0");
    }

    public static boolean isNetRadio() {
        String radio = getRadioSetting();
        return "1".equals(radio) || "2".equals(radio);
    }

    public static boolean getXMLYRadio() {
        return "2".equals(getRadioSetting());
    }

    public static void openNativeRadio(Context context) {
        AppUtil.openApp(context, NATIVE_RADIO_PACKAGE);
    }

    public static void openNetRadio() {
        NetRadioManager.getInstance(getXMLYRadio()).goHome();
    }

    /** Opens the chosen radio's app. */
    public static void openRadioApp(Context context) {
        if (isNetRadio()) {
            openNetRadio();
        } else {
            openNativeRadio(context);
        }
    }

    public static void playNetRadio() {
        NetRadioManager.getInstance(getXMLYRadio()).play();
    }
}
