// Stand-in for the NoHttp library's entry class, written for this project from its callers.
package com.yolanda.nohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;

/**
 * A small HTTP client: builds requests and runs them on the calling thread.
 */
public class NoHttp {

    private static Config sConfig = new Config();

    public static void initialize(Context context, Config config) {
        sConfig = config;
        if (config.mCookieStore != null) {
            // Each call makes a new in-memory CookieManager and sets it as the process-wide
            // default, so cookies are lost when the process ends. NoHttp's real DBCookieStore
            // keeps them in its database.
            CookieManager cookieManager = config.mCookieStore.getCookieManager();
            if (cookieManager != null) {
                CookieHandler.setDefault(cookieManager);
            }
        }
    }

    /**
     * A GET request whose body is a JSON object.
     */
    public static Request<JSONObject> createJsonObjectRequest(String url) {
        return new Request<JSONObject>(url, RequestMethod.GET) {
            @Override
            public JSONObject parseResponse(byte[] body) throws Exception {
                return new JSONObject(new String(body, "UTF-8"));
            }
        };
    }

    /**
     * A request whose body is an image; the result is null when it does not decode.
     */
    public static Request<Bitmap> createImageRequest(String url, RequestMethod method) {
        return new Request<Bitmap>(url, method) {
            @Override
            public Bitmap parseResponse(byte[] body) {
                return BitmapFactory.decodeByteArray(body, 0, body.length);
            }
        };
    }

    /**
     * Runs the request on this thread. With REQUEST_NETWORK_FAILED_READ_CACHE a 200 answer is
     * cached, and when the network fails the cached body answers (code 200).
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        boolean useCache = request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                && sConfig.mCacheStore != null;
        int code;
        byte[] body;
        try {
            HttpURLConnection connection = sConfig.mExecutor.execute(request,
                    sConfig.mConnectTimeout, sConfig.mReadTimeout);
            try {
                code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream()
                        : connection.getInputStream();
                body = readAll(in);
            } finally {
                connection.disconnect();
            }
            if (useCache && code == 200) {
                // Only the body is cached, with no headers or expiry, so a later fallback always
                // answers as a plain 200. Real NoHttp also stores the response headers.
                sConfig.mCacheStore.replace(request.getCacheKey(), body);
            }
        } catch (IOException e) {
            body = useCache ? sConfig.mCacheStore.get(request.getCacheKey()) : null;
            if (body == null) {
                return new Response<T>(null, e, 0);
            }
            code = 200;
        }
        try {
            return new Response<T>(request.parseResponse(body), null, code);
        } catch (Exception e) {
            return new Response<T>(null, e, code);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Settings for initialize().
     */
    public static class Config {

        private int mConnectTimeout = 10 * 1000;
        private int mReadTimeout = 10 * 1000;
        private DBCacheStore mCacheStore;
        private DBCookieStore mCookieStore;
        private URLConnectionNetworkExecutor mExecutor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int millis) {
            mConnectTimeout = millis;
            return this;
        }

        public Config setReadTimeout(int millis) {
            mReadTimeout = millis;
            return this;
        }

        public Config setCacheStore(DBCacheStore cacheStore) {
            mCacheStore = cacheStore;
            return this;
        }

        public Config setCookieStore(DBCookieStore cookieStore) {
            mCookieStore = cookieStore;
            return this;
        }

        public Config setNetworkExecutor(URLConnectionNetworkExecutor executor) {
            mExecutor = executor;
            return this;
        }
    }
}
