package com.app.login_ky.callback;

/**
 * Holds the listener the game gave SdkManager.login.
 */
public class Delegate {
    public static BaseLoginCallBack mLoginCallBack;
}
