// Stand-in for NoHttp's URLConnectionNetworkExecutor, written for this project from its callers.
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens requests with HttpURLConnection.
 */
public class URLConnectionNetworkExecutor {

    /**
     * Connects and sends the request; the caller reads the answer and disconnects.
     */
    public HttpURLConnection execute(Request<?> request, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        connection.setRequestMethod(request.getRequestMethod().name());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.connect();
        return connection;
    }
}
