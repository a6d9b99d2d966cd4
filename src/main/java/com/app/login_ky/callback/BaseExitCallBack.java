package com.app.login_ky.callback;

/**
 * Hears the buttons of the exit dialog.
 */
public interface BaseExitCallBack {
    void onConfirm();

    void onCancel();
}
