// Stand-in for NoHttp's CacheMode, written for this project from its callers.
package com.yolanda.nohttp.rest;

/**
 * How a request uses the cache store.
 */
public enum CacheMode {
    /** Network only, nothing is cached. */
    DEFAULT,
    /** Network first; a good answer is cached, and a network failure answers from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
