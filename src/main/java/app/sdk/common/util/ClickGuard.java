package app.sdk.common.util;

/**
 * Drops a second tap that comes within half a second of the one before.
 */
public class ClickGuard {
    private static long lastClickTime;

    /**
     * @return true when this tap follows the last one too fast and is to be ignored
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
