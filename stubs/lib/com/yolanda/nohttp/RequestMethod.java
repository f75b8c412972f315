// Stand-in for NoHttp's RequestMethod, written for this project from its callers.
package com.yolanda.nohttp;

/**
 * HTTP methods of a request. The app only reads with GET.
 */
public enum RequestMethod {
    GET
}
