package app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's process-wide state, set up by the start (SdkInitTask): the application context, the
 * login flag and the SDK's stored settings.
 */
public class SdkGlobals {
    public static Context context;
    public static Context appContext;
    public static boolean isLoggedIn;
    public static Prefs prefs;

    /**
     * The SDK's stored settings, read by the text of a string resource used as the key.
     */
    public static class Prefs {
        private final Context context;
        private final SharedPreferences preferences;

        public Prefs(Context context) {
            this.context = context;
            this.preferences = context.getSharedPreferences("ky_sdk_config", Context.MODE_PRIVATE);
        }

        /**
         * @return the stored value, or "" when nothing is stored under that key
         */
        public String getString(int keyResId) {
            return preferences.getString(context.getString(keyResId), "");
        }
    }
}
