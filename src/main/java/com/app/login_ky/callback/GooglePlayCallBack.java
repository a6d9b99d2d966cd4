package com.app.login_ky.callback;

/**
 * Hears the end of the in-app review, or its error code.
 */
public interface GooglePlayCallBack {
    void OnCompleteListener();

    void OnErrorListener(int errorCode);
}
