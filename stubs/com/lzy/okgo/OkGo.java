/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: the members the SDK
 * calls, over the real OkHttp. Callbacks run on the main thread, as in OkGo.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo instance = new OkGo();

    private OkHttpClient okHttpClient = new OkHttpClient();
    private int retryCount;

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", url);
    }

    public OkGo init(Application application) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Nothing is cached in NO_CACHE, the one mode this stand-in has, so the time is not kept.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * A request that fails to reach the server is sent again up to this many times.
     */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
