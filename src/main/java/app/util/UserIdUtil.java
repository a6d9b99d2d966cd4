package app.util;

import android.content.Context;

import app.SdkGlobals;

/**
 * Keeps the id of the user who last logged in or bound an account.
 */
public class UserIdUtil {

    public static void setUserId(String userId) {
        SdkGlobals.context.getSharedPreferences("ky_sdk_user", Context.MODE_PRIVATE)
                .edit().putString("user_id", userId).apply();
    }

    public static String getUserId() {
        return SdkGlobals.context.getSharedPreferences("ky_sdk_user", Context.MODE_PRIVATE)
                .getString("user_id", "");
    }
}
