package com.zenvarex.roados.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up this app's drawables by resource name, for names built at run time.
 */
public class ResourceManager {

    private static ResourceManager sInstance;

    private Context mContext;

    private ResourceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ResourceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceManager(context);
        }
        return sInstance;
    }

    /**
     * The mipmap called name, or null when the app has none of that name.
     */
    public Drawable getMipmap(String name) {
        int resId = mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
        if (resId == 0) {
            return null;
        }
        return mContext.getResources().getDrawable(resId, null);
    }
}
