package app.util;

import android.content.Context;

/**
 * Tells the package the SDK runs in, sent with requests so the server can tell multiple packages
 * of one game apart.
 */
public class AppInfoHelper {
    private static final AppInfoHelper instance = new AppInfoHelper();

    public static AppInfoHelper getInstance() {
        return instance;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
