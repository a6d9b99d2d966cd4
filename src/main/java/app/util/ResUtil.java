/*
 * Turns resource names into ids by looking them up at run time in the app's own package, through
 * the context held in SdkGlobals, which must be set before any call. Each getX and getXId pair
 * gives the same id for its type; getColor goes one step further and reads the colour itself.
 */
package app.util;

import android.content.Context;

import app.SdkGlobals;

/**
 * Finds the SDK's resources by name in the app package, so the SDK's code needs no R class.
 */
public class ResUtil {

    private static int find(String name, String type) {
        Context context = SdkGlobals.context;
        // getIdentifier returns 0 when no resource has that name and type, so callers get 0 rather
        // than an error.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return find(name, "id");
    }

    public static int getViewId(String name) {
        return getId(name);
    }

    public static int getLayout(String name) {
        return find(name, "layout");
    }

    public static int getLayoutId(String name) {
        return getLayout(name);
    }

    /**
     * @return the string resource's id, for Context.getString or showToast(int)
     */
    public static int getString(String name) {
        return find(name, "string");
    }

    public static int getStringId(String name) {
        return getString(name);
    }

    public static int getDimen(String name) {
        return find(name, "dimen");
    }

    public static int getDimenId(String name) {
        return getDimen(name);
    }

    public static int getStyle(String name) {
        return find(name, "style");
    }

    public static int getStyleId(String name) {
        return getStyle(name);
    }

    public static int getDrawableId(String name) {
        return find(name, "drawable");
    }

    public static int getMipmapId(String name) {
        return find(name, "mipmap");
    }

    public static int getColorId(String name) {
        return find(name, "color");
    }

    public static int getArrayId(String name) {
        return find(name, "array");
    }

    /**
     * @return the colour value itself, for setTextColor
     */
    public static int getColor(String name) {
        // A name that resolves to 0 makes this call throw Resources.NotFoundException.
        return SdkGlobals.context.getResources().getColor(getColorId(name));
    }
}
