/*
 * Keeps at most one loading dialog for the whole SDK: show first dismisses any dialog still held,
 * then builds a fresh one for the given activity, and dismiss closes and forgets it.
 */
package app.util;

import android.app.Activity;

import com.app.commom_ky.view.LoadingDialog;

/**
 * The one loading spinner the SDK's pages share, built anew for each show.
 */
public class LoadingHelper {
    private static final LoadingHelper instance = new LoadingHelper();
    private LoadingDialog dialog;

    public static LoadingHelper getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        dismiss();
        dialog = new LoadingDialog.Builder(activity).setShowMessage(false).setCancelable(true).create();
        // When the activity is finishing, the dialog is built but not shown; it is still held, so
        // the next dismiss clears it.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
