package com.elnedex.common.utils;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Text for the navigation card and resource lookup by name.
 */
public class CommonUtil {

    /**
     * Distance for display: "850米" below one kilometre, else "1.2公里".
     */
    public static String transDis(int metres) {
        if (metres < 1000) {
            return metres + "米";
        }
        return String.format(Locale.US, "%.1f公里", metres / 1000f);
    }

    /**
     * Time for display, rounded up to whole minutes: "5分钟" or "1小时5分钟".
     */
    public static String transTime(int seconds) {
        int minutes = (seconds + 59) / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * Value of the static int field `name` of an R class (e.g. R.mipmap.class), or -1 if none.
     */
    public static int getResId(Class<?> resClass, String name) {
        try {
            Field field = resClass.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
