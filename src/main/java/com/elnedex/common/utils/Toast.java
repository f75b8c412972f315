package com.elnedex.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Short toast of a string resource. Callers on other threads (the Bluetooth service's binder
 * callbacks) have it shown on the main thread.
 */
public class Toast {

    public static void show(final Context context, final int resId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, resId);
                }
            });
        }
    }
}
