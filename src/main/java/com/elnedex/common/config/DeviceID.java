/*
 * Gives an id for this device. It uses ANDROID_ID when that is non-empty, otherwise a random UUID
 * made once and stored in private preferences, so later calls return the same value.
 */
package com.elnedex.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stable id of this device: the system's ANDROID_ID, or else a UUID generated once and kept in
 * preferences.
 */
public class DeviceID {
    /**
     * Name of the preferences file holding the fallback UUID.
     */
    private static final String PREFS = "device_id";
    private static final String KEY_UUID = "uuid";

    /**
     * Synchronized so two threads cannot each create and store a different UUID.
     */
    public static synchronized String getDeviceUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null or empty both fall back to the stored UUID.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = sp.getString(KEY_UUID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // commit() writes synchronously before returning, so the next call reads this
                // UUID.
                sp.edit().putString(KEY_UUID, id).commit();
            }
        }
        return id;
    }
}
