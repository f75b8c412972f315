package com.elnedex.common.nohttp;

import com.yolanda.nohttp.rest.Response;

/**
 * Result of a request sent through CallServer, called on the main thread.
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
