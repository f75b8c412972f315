// Stand-in for the ChangeSkin library's SkinManager, written for this project from its callers.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Skins by resource name. A view tagged "skin:<name>:<src|background|textColor>" gets the
 * resource "<name>_<suffix>" when it exists, else "<name>". The suffix is kept in preferences.
 * Views of registered activities are skinned when they first show up in a layout pass and again
 * on each changeSkin().
 */
public class SkinManager {

    private static final String PREFS = "skin_manager";
    private static final String KEY_SUFFIX = "suffix";
    private static final String TAG_PREFIX = "skin:";
    private static final String[] TYPES = {"drawable", "mipmap", "color"};

    private static SkinManager sInstance;

    private SharedPreferences mPrefs;
    private String mSuffix = "";
    /** One entry per register() call; unregister() removes one. */
    private final List<Activity> mRegistered = new ArrayList<Activity>();
    private final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> mLayoutListeners =
            new HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>();
    /** The suffix each view was last skinned with. */
    private final Map<View, String> mApplied = new WeakHashMap<View, String>();

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /**
     * Reads the stored suffix.
     */
    public void init(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mSuffix = mPrefs.getString(KEY_SUFFIX, "");
    }

    /**
     * May come before setContentView: the views are skinned as layout passes show them.
     */
    public void register(final Activity activity) {
        mRegistered.add(activity);
        if (mLayoutListeners.containsKey(activity)) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        apply(activity.getWindow().getDecorView(), false);
                    }
                };
        mLayoutListeners.put(activity, listener);
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        apply(decor, false);
    }

    public void unregister(Activity activity) {
        mRegistered.remove(activity);
        if (!mRegistered.contains(activity)) {
            ViewTreeObserver.OnGlobalLayoutListener listener = mLayoutListeners.remove(activity);
            if (listener != null) {
                activity.getWindow().getDecorView().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(listener);
            }
        }
    }

    /**
     * Stores the suffix and skins every registered activity with it.
     */
    public void changeSkin(String suffix) {
        mSuffix = suffix == null ? "" : suffix;
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY_SUFFIX, mSuffix).apply();
        }
        for (Activity activity : new LinkedHashSet<Activity>(mRegistered)) {
            apply(activity.getWindow().getDecorView(), true);
        }
    }

    /**
     * Skins the tagged views under root; without force, only those not yet on this suffix, so
     * images the app sets later are kept.
     */
    private void apply(View root, boolean force) {
        Object tag = root.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)
                && (force || !mSuffix.equals(mApplied.get(root)))) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                skin(root, parts[1], parts[2]);
                mApplied.put(root, mSuffix);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), force);
            }
        }
    }

    private void skin(View view, String name, String attr) {
        Resources res = view.getResources();
        String pkg = view.getContext().getPackageName();
        int id = 0;
        if (!TextUtils.isEmpty(mSuffix)) {
            id = find(res, name + "_" + mSuffix, pkg);
        }
        if (id == 0) {
            id = find(res, name, pkg);
        }
        if (id == 0) {
            return;
        }
        if ("src".equals(attr) && view instanceof ImageView) {
            ((ImageView) view).setImageResource(id);
        } else if ("background".equals(attr)) {
            view.setBackgroundResource(id);
        } else if ("textColor".equals(attr) && view instanceof TextView) {
            ((TextView) view).setTextColor(res.getColorStateList(id, view.getContext().getTheme()));
        }
    }

    /**
     * The id of the named resource in drawable, mipmap, then color; 0 when none.
     */
    private static int find(Resources res, String name, String pkg) {
        for (String type : TYPES) {
            int id = res.getIdentifier(name, type, pkg);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
