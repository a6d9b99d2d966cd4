package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.SdkGlobals;
import app.util.AppInfoUtil;

/**
 * The SDK's settings: those the server sends at the start (stored by SdkInitTask) and those the
 * SDK stores itself, falling back to the game's manifest meta-data for keys it never stored.
 */
public class ConfigReader {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ky_sdk_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getString(SdkGlobals.context, key, defaultValue);
    }

    private static String getString(Context context, String key, String defaultValue) {
        String value = preferences(context).getString(key, null);
        if (value == null) {
            value = AppInfoUtil.getValue(context, key);
        }
        return value == null ? defaultValue : value;
    }

    /**
     * @return the setting, or "" when there is none
     */
    public static String getValue(String key) {
        return getString(key, "");
    }

    /**
     * @return the setting as a number, or 0 when it is missing or not a number
     */
    public static int getInt(String key) {
        try {
            return Integer.parseInt(getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(SdkGlobals.context, key, defaultValue);
    }

    /**
     * "true" and "1" count as true; a missing setting gives defaultValue.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        String value = getString(context, key, null);
        if (value == null) {
            return defaultValue;
        }
        return value.equals("true") || value.equals("1");
    }

    public static void putString(String key, String value) {
        preferences(SdkGlobals.context).edit().putString(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }
}
