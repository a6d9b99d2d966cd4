/*
 * Gathers the values sent to the server from four sources: manifest meta-data through AppInfoUtil,
 * the package manager and display, values the game or login stored (advertising id, user id), and
 * the server config through ConfigReader. Every getter reads afresh on each call and uses
 * SdkGlobals.context, so that context must be set first; nothing is cached here.
 */
package app.util.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.util.AdvertisingInfo;
import app.util.AppInfoUtil;
import app.util.UserIdUtil;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * What the SDK tells the server about the game, the device and the session: the game's settings
 * from its manifest, the package, the server's config stored at the start, and the user id.
 */
public class AppInfo {

    private static String setting(String key) {
        String value = AppInfoUtil.getValue(SdkGlobals.context, key);
        // A missing key becomes "", so the setting getters below never return null.
        return value == null ? "" : value;
    }

    public static String getAppId() {
        return setting("KY_APP_ID");
    }

    public static String getAppKey() {
        return setting("KY_APP_KEY");
    }

    public static String getResourceId() {
        return setting("KY_RESOURCE_ID");
    }

    public static String getGameName() {
        return setting("KY_GAME_NAME");
    }

    public static String getGoogleRedirectUri() {
        return setting("KY_GOOGLE_REDIRECT_URI");
    }

    public static String getLineRedirectUri() {
        return setting("KY_LINE_REDIRECT_URI");
    }

    public static String getTwitterRedirectUri() {
        return setting("KY_TWITTER_REDIRECT_URI");
    }

    public static String getAppName() {
        Context context = SdkGlobals.context;
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The bundle name is the app's label, the same as getAppName.
     */
    public static String getBundleName() {
        return getAppName();
    }

    public static String getBundleId() {
        return SdkGlobals.context.getPackageName();
    }

    public static String getAppVersion() {
        Context context = SdkGlobals.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package manager can't find the app's own package; callers then
            // get "".
            return "";
        }
    }

    public static String getResolution() {
        DisplayMetrics metrics = SdkGlobals.context.getResources().getDisplayMetrics();
        // A screen 1080 pixels wide and 2340 high gives "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getAdId() {
        return AdvertisingInfo.advertisingId;
    }

    public static String getUserId() {
        return UserIdUtil.getUserId();
    }

    public static String getGameProtocol() {
        // Protocol fields come from the stored server config and are "" before it holds them.
        return ConfigReader.getString("game_protocol", "");
    }

    public static String getUserProtocol() {
        return ConfigReader.getString("user_protocol", "");
    }

    public static String getSubscribeProtocol() {
        return ConfigReader.getString("subscribe_protocol", "");
    }

    /**
     * @return the login ways the server's config offers, empty before the config has loaded
     */
    public static List<SDKConfigBean.SupportLoginBean> getSupportLoginList() {
        String json = ConfigReader.getString("support_login", "[]");
        // The default "[]" parses to an empty list, so callers get a list rather than null when
        // nothing is stored.
        return new Gson().fromJson(json, new TypeToken<List<SDKConfigBean.SupportLoginBean>>() {
        }.getType());
    }
}
