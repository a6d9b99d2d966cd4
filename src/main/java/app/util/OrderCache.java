package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.SdkGlobals;

/**
 * Keeps the request of each order under its order id while the order is being sent, so an order
 * whose request never completed can be found after a restart.
 */
public class OrderCache {

    private static SharedPreferences preferences() {
        return SdkGlobals.context.getSharedPreferences("ky_order_cache", Context.MODE_PRIVATE);
    }

    public static void save(String orderId, String request) {
        preferences().edit().putString(orderId, request).apply();
    }

    public static void remove(String orderId) {
        preferences().edit().remove(orderId).apply();
    }

    public static void clear() {
        preferences().edit().clear().apply();
    }
}
