/*
 * Stand-in for OkGo's logging interceptor (see com.lzy.okgo.OkGo): at level BODY it logs each
 * request line and the reply's code and body; at NONE it logs nothing.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (printLevel == Level.BODY) {
            logger.log(colorLevel, chain.request().method() + " " + chain.request().url()
                    + " -> " + response.code() + " " + response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
