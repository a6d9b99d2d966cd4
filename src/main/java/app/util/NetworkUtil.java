/*
 * Answers connection questions from the active network's info, read fresh on each call;
 * isNetworkConnected gives the same answer as isNetworkAvailable.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, null stands for no network, so both checks below give
        // false or "0".
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * @return "1" on Wi-Fi, else "0"
     */
    public static String getWifiState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected on mobile data still gives "0".
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
    }
}
