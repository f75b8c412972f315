package com.zenvarex.roados.util;

import android.content.Context;
import android.graphics.Typeface;

import com.elnedex.common.utils.Logcat;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Makes the font in assets the app-wide default, as launchers do: Typeface's default fields and
 * the system font map entries are replaced by reflection. Any step that the platform refuses is
 * logged and skipped.
 */
public class FontsUtils {

    private static final String TAG = "FontsUtils";
    private static final String FONT_PATH = "fonts/DejaVuSans.ttf";

    public static void setAppTypeface(Context context) {
        Typeface typeface;
        Typeface bold;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            bold = Typeface.create(typeface, Typeface.BOLD);
        } catch (Throwable e) {
            Logcat.e(TAG, "font " + FONT_PATH + ": " + e.getMessage());
            return;
        }
        replaceField("DEFAULT", typeface);
        replaceField("SANS_SERIF", typeface);
        replaceField("SERIF", typeface);
        replaceField("MONOSPACE", typeface);
        replaceField("DEFAULT_BOLD", bold);
        // not final: taken wherever a family name is not found
        replaceField("sDefaultTypeface", typeface);
        try {
            // the map that family names in layouts and styles resolve through
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Typeface> fontMap = (Map<String, Typeface>) field.get(null);
            fontMap.put("sans-serif", typeface);
            fontMap.put("serif", typeface);
            fontMap.put("monospace", typeface);
        } catch (Throwable e) {
            Logcat.e(TAG, "sSystemFontMap: " + e);
        }
    }

    private static void replaceField(String name, Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Throwable e) {
            Logcat.e(TAG, name + ": " + e);
        }
    }
}
