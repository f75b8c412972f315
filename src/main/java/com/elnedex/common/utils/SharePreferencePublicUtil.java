package com.elnedex.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * String values shared with the car's other apps (the settings app writes the music, radio and
 * navi choices), kept in the system settings table.
 */
public class SharePreferencePublicUtil {
    private static SharePreferencePublicUtil sInstance;
    private final Context mContext;
    private final ContentResolver mResolver;

    private SharePreferencePublicUtil(Context context) {
        mContext = context;
        mResolver = context.getContentResolver();
    }

    /**
     * One instance per application context (a new application gets a new instance).
     */
    public static synchronized SharePreferencePublicUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SharePreferencePublicUtil(app);
        }
        return sInstance;
    }

    public String getStringValue(String key, String defValue) {
        String value = Settings.System.getString(mResolver, key);
        return value == null ? defValue : value;
    }

    public void setStringValue(String key, String value) {
        Settings.System.putString(mResolver, key, value);
    }

    /**
     * The shared value, or "" when none is set.
     */
    public String getPubString(String key) {
        return getStringValue(key, "");
    }
}
