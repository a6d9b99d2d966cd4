/*
 * Base activity for the real-name screens: it keeps at most one loading dialog and wraps toast
 * display.
 */
package com.app.login_ky.ui.real;

import app.util.ToastUtil;

import android.app.Activity;

import com.app.commom_ky.view.LoadingDialog;

public class RealBaseActivity extends Activity {

    private LoadingDialog loadingDialog;

    public void dismissLoadView() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Dropping the reference makes the next showLoadingView build a fresh dialog.
            loadingDialog = null;
        }
    }

    public void showLoadingView() {
        // The dialog is built on first use and reused after that; showing is skipped while the
        // activity is finishing, since its window is going away.
        if (null == loadingDialog) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
          loadingDialog  = builder.setShowMessage(false).setCancelable(true).create();
            if (!isFinishing()) {
                loadingDialog.show();
            }
        } else {
            if (!isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    public void showToast(int id) {
        ToastUtil.show(this, getString(id));
    }
}
