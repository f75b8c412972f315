// Stand-in for NoHttp's rest.Request, written for this project from its callers.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One HTTP request: URL, method, query params, cache key and mode. Subclasses turn the body
 * into the result type.
 */
public abstract class Request<T> {

    private final String mUrl;
    private final RequestMethod mMethod;
    private final StringBuilder mParams = new StringBuilder();
    private String mCacheKey;
    private CacheMode mCacheMode = CacheMode.DEFAULT;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    /**
     * Adds a param; it is appended to the URL, encoded as UTF-8.
     */
    public void add(String key, String value) {
        if (mParams.length() > 0) {
            mParams.append('&');
        }
        mParams.append(encode(key)).append('=').append(encode(value == null ? "" : value));
    }

    public void setCacheKey(String key) {
        mCacheKey = key;
    }

    public void setCacheMode(CacheMode mode) {
        mCacheMode = mode;
    }

    /**
     * The cache key; the full URL when none was set.
     */
    public String getCacheKey() {
        return mCacheKey != null ? mCacheKey : url();
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    /**
     * The URL with the params appended.
     */
    public String url() {
        if (mParams.length() == 0) {
            return mUrl;
        }
        return mUrl + (mUrl.indexOf('?') < 0 ? "?" : "&") + mParams;
    }

    /**
     * Turns the response body into the result.
     */
    public abstract T parseResponse(byte[] body) throws Exception;

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
