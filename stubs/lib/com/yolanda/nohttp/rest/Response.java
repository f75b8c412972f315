// Stand-in for NoHttp's rest.Response, written for this project from its callers.
package com.yolanda.nohttp.rest;

/**
 * The outcome of a request: the result, or the exception that stopped it.
 */
public class Response<T> {

    private final T mResult;
    private final Exception mException;
    private final Headers mHeaders;

    public Response(T result, Exception exception, int responseCode) {
        mResult = result;
        mException = exception;
        mHeaders = new Headers(responseCode);
    }

    public T get() {
        return mResult;
    }

    /**
     * Null when the request succeeded.
     */
    public Exception getException() {
        return mException;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    /**
     * Response headers; the callers read the status code only.
     */
    public static class Headers {

        private final int mResponseCode;

        Headers(int responseCode) {
            mResponseCode = responseCode;
        }

        /**
         * The HTTP status code, 0 when no answer came.
         */
        public int getResponseCode() {
            return mResponseCode;
        }
    }
}
