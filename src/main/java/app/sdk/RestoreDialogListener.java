/*
 * Maps the account-restore dialog's buttons onto SdkManager: cancel logs the user out, and confirm
 * asks to restore the account. Both use the adapter's host activity.
 */
package app.sdk;

import app.dialog.DialogCallback;

/**
 * 账户恢复确认对话框的回调处理。
 */
class RestoreDialogListener implements DialogCallback {

    final LoginCallbackAdapter adapter;

    RestoreDialogListener(LoginCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel() {
        adapter.manager.logout(adapter.hostActivity);
    }

    @Override
    public void onConfirm() {
        adapter.manager.restoreAccount(adapter.hostActivity);
    }
}
