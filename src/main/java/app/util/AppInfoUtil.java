package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the game's own settings, given as meta-data in its AndroidManifest.xml
 * (KY_APP_ID, KY_APP_KEY, KY_GAME_ID, KY_RESOURCE_ID, TWITTER_APIKEY ...).
 */
public class AppInfoUtil {

    /**
     * @return the setting's value as text, or null when the manifest has none
     */
    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppId(Context context) {
        return getValue(context, "KY_APP_ID");
    }

    public static String getGameId(Context context) {
        return getValue(context, "KY_GAME_ID");
    }
}
