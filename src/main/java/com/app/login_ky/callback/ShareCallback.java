package com.app.login_ky.callback;

/**
 * Hears the outcome of a share.
 */
public interface ShareCallback {
    void Success();

    void Cancel();

    void Error(String message);
}
