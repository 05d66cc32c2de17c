// Stand-in for OkGo's CacheMode (library not served): the cache modes the app names.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST,
    /** The app's own modes: a cached answer serves for the rest of the day / for cacheTime. */
    VALID_FOR_TODAY, LING_JI_CACHE
}
