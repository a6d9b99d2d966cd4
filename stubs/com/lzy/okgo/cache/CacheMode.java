/*
 * Stand-in for OkGo's cache modes (see com.lzy.okgo.OkGo): only the mode the SDK uses.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
