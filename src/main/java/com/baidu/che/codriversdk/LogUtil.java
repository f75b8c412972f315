/*
 * Passes debug messages straight to Android's Log.d under the caller's tag.
 */
package com.baidu.che.codriversdk;

import android.util.Log;

public class LogUtil implements INoProguard {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
