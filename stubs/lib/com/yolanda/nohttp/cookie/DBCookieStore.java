// Stand-in for NoHttp's cookie.DBCookieStore, written for this project from its callers.
package com.yolanda.nohttp.cookie;

import android.content.Context;

import java.net.CookieManager;

/**
 * Server cookies. While enabled, NoHttp hands them to java.net.CookieManager (kept in memory).
 */
public class DBCookieStore {

    private boolean mEnable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * The cookie handler for the connections, or null when disabled.
     */
    public CookieManager getCookieManager() {
        return mEnable ? new CookieManager() : null;
    }
}
