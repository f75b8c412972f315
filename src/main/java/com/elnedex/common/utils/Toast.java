package com.elnedex.common.utils;

import android.content.Context;

/**
 * Short toast of a string resource.
 */
public class Toast {

    public static void show(Context context, int resId) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
