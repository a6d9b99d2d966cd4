/*
 * Connects login presenter callbacks to a host activity. It shows the welcome banner, the loading
 * view and toasts, and on cancel reopens either the protocol dialog or the login home. When a
 * login result marks the account for deletion, it clears the global login flag and shows a restore
 * dialog. RestoreDialogListener handles that dialog's buttons and reaches back through the
 * package-visible manager and hostActivity fields.
 */
package app.sdk;

import android.app.Activity;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.login.home.LoginHomeActivity;
import app.login.protocol.ProtocolActivity;
import app.util.LoadingHelper;
import app.util.ResUtil;
import app.util.ToastUtil;

import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.view.ConfirmDialog;
import com.app.commom_ky.view.LoginWelcomeHelper;
import com.app.login_ky.ui.login.view.LoginView;

/**
 * 将LoginView回调适配到SdkManager上下文。
 */
class LoginCallbackAdapter implements LoginView {

    /**
     * RestoreDialogListener reads this to call logout or restoreAccount. cancel also writes its
     * protocolDialog field.
     */
    final SdkManager manager;
    final Activity hostActivity;

    LoginCallbackAdapter(SdkManager manager, Activity activity) {
        this.manager = manager;
        this.hostActivity = activity;
    }

    @Override
    public void login(String account, String password, LoginBean bean) {
        // The welcome banner is shown before the deletion check, so it also appears for an account
        // pending deletion.
        LoginWelcomeHelper.show(hostActivity, account, password);
        // Only a flag of exactly 1 takes the deletion path; any other value leaves the login as it
        // is.
        if (bean.getDelete_account() == 1) {
            // With the flag cleared, showAccountCenter and openUserCenter refuse until
            // restoreAccount sets it again on a type 7 result.
            SdkGlobals.isLoggedIn = false;
            ConfirmDialog dialog = new ConfirmDialog(hostActivity,
                    hostActivity.getString(ResUtil.getStringId("ky_account_status")),
                    bean.getDelete_msg(),
                    hostActivity.getString(ResUtil.getStringId("ky_account_resume")),
                    hostActivity.getString(ResUtil.getStringId("ky_cancel")));
            dialog.setCallback(new RestoreDialogListener(this));
            dialog.show();
        }
    }

    @Override
    public void cancel() {
        // The same branch as in SdkManager.login. For example, SW_PROTOOL=1 with
        // SW_PROTOOL_AGREE=0 shows the protocol dialog, and any other pair opens the login home
        // with 10001.
        if (ConfigReader.getInt("SW_PROTOOL") == 1 && ConfigReader.getInt("SW_PROTOOL_AGREE") == 0) {
            manager.protocolDialog = new ProtocolActivity(hostActivity);
            manager.protocolDialog.show();
        } else {
            LoginHomeActivity.getInstance(hostActivity, 10001).show();
        }
    }

    @Override
    public void dismissLoadView() {
        LoadingHelper.getInstance().dismiss();
    }

    @Override
    public void showLoadingView() {
        LoadingHelper.getInstance().show(hostActivity);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(hostActivity, msg);
    }

    @Override
    public void showToast(int resId) {
    }

    @Override
    public void loadDataFail(String msg) {
    }
}
