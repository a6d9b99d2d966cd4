package app.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import app.util.ResUtil;

/**
 * Inflates the SDK's page layouts in the SDK's own theme, whatever the game's theme is.
 */
public class ViewInflater {
    private static final ViewInflater instance = new ViewInflater();

    public static ViewInflater getInstance() {
        return instance;
    }

    public View inflate(Context context, int layoutId) {
        Context themed = new ContextThemeWrapper(context, ResUtil.getStyleId("dialog"));
        return LayoutInflater.from(themed).inflate(layoutId, null);
    }
}
