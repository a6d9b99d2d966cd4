package app.net.config;

import com.lzy.okgo.cache.CacheMode;

/**
 * The HTTP client's cache and retry settings: nothing is cached, since every reply depends on the
 * signed request, and a request that fails to reach the server is sent once more.
 */
public class HttpConfig {

    public long getCacheTime() {
        return 0;
    }

    public int getRetryCount() {
        return 1;
    }

    public CacheMode getCacheMode() {
        return CacheMode.NO_CACHE;
    }
}
