package com.app.commom_ky.view;

import android.content.Context;

import app.util.ResUtil;
import app.util.ToastUtil;

/**
 * Greets the user who has just logged in.
 */
public class LoginWelcomeHelper {

    /**
     * Shows a short welcome naming the account; the password is not shown.
     */
    public static void show(Context context, String account, String password) {
        ToastUtil.show(context, context.getString(ResUtil.getStringId("ky_welcome"), account));
    }
}
