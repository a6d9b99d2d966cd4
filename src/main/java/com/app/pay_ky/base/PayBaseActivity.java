/*
 * Base activity for payment screens, with two independent progress dialogs (a plain loading one
 * and a send one that shows a message) plus toast helpers. On first use, each show call builds its
 * dialog and shows it 50 ms later through a handler, and later calls show the existing dialog at
 * once. A dismiss call drops the reference, which both cancels a still-pending delayed show and
 * makes the next show build a new dialog.
 */
package com.app.pay_ky.base;

import app.util.ToastUtil;

import android.app.Activity;
import android.os.Handler;

import com.app.commom_ky.view.LoadingDialog;
import com.app.commom_ky.view.SendLoadingDialog;

public class PayBaseActivity extends Activity {

    private LoadingDialog mLoadingDialog;
    private SendLoadingDialog mSendLoadingDialog;
    /**
     * Created lazily on the first show call and bound to the looper of the thread making that
     * call.
     */
    private Handler handler;

    public void dismissLoadView() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void dismissSendLoadingDialog() {
        if (null != mSendLoadingDialog) {
            mSendLoadingDialog.dismiss();
            mSendLoadingDialog = null;
        }
    }

    public void showLoadingView() {
        try {
            // new Handler() throws on a thread without a looper; the empty catch below swallows
            // that and any other failure, and then nothing is shown.
            if (handler == null) {
                handler = new Handler();
            }
            if (null == mLoadingDialog) {
                final LoadingDialog.Builder builder = new LoadingDialog.Builder(this).setShowMessage(false).setCancelable(true);
                if (!isFinishing()) {
                    // The dialog shows 50 ms later, unless dismissLoadView has dropped it or the
                    // activity is finishing by then.
                    mLoadingDialog = builder.create();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingDialog != null && !isFinishing()) {
                                mLoadingDialog.show();
                            }
                        }
                    }, 50);
                }
            } else {
                // A dialog kept from an earlier call is shown right away, without the delay.
                if (!isFinishing()) {
                    mLoadingDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    public void showSendLoadingDailog() {
        try {
            if (handler == null) {
                handler = new Handler();
            }
            if (null == mSendLoadingDialog) {
                // Works like showLoadingView, except that this dialog displays its message.
                final SendLoadingDialog.Builder builder = new SendLoadingDialog.Builder(this).setShowMessage(true).setCancelable(true);
                if (!isFinishing()) {
                    mSendLoadingDialog = builder.create();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mSendLoadingDialog != null && !isFinishing()) {
                                mSendLoadingDialog.show();
                            }
                        }
                    }, 50);
                }
            } else {
                if (!isFinishing()) {
                    mSendLoadingDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    public void showToast(int id) {
        ToastUtil.show(this, getString(id));
    }
}
