/*
 * Shows the message as a short toast in the given context.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the SDK's short messages.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
