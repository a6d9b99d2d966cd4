/*
 * Writes the message at debug level under the tag KySdk.
 */
package app.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class LogUtil {

    public static void log(String message) {
        Log.d("KySdk", message);
    }
}
