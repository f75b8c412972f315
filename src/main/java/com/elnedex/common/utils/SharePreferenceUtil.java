package com.elnedex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's own preferences (file "common_prefs"). Objects must be Serializable; they are kept as
 * Base64 text of their Java serialization.
 */
public class SharePreferenceUtil {
    private static final String PREFS_NAME = "common_prefs";
    private static SharePreferenceUtil sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private SharePreferenceUtil(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context (a new application gets a new instance).
     */
    public static synchronized SharePreferenceUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SharePreferenceUtil(app);
        }
        return sInstance;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * Stores a Serializable object; anything else is not stored.
     */
    public void setObjectValue(String key, Object value) {
        if (!(value instanceof Serializable)) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            mPrefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(),
                    Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored object, or null when none is stored or it can't be read back.
     */
    public Object getObjectValue(String key) {
        String text = mPrefs.getString(key, null);
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                    Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
