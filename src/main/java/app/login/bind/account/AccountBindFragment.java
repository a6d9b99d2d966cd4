/*
 * Binds an email account from inside the user center. The view's send-code button goes through
 * BindPresenter's requestEmailVerifyCode. Its confirm button goes to bindAccount, which checks the
 * three fields and posts either a plain bind or a guest-upgrade bind, chosen by
 * UserInfoOperateUtil.isUpgrade(). On success, the presenter stores the returned LoginBean, clears
 * the upgrade flag after an upgrade, and calls onBindResult(2), which shows the hint dialog and
 * closes the hosting dialog.
 */
package app.login.bind.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.init.SdkStatus;
import app.login.bindphone.presenter.BindPresenter;
import app.login.listener.ProtocolCallback;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.ResUtil;
import app.util.SignUtil;
import app.widget.FragmentHost;
import app.widget.ViewInflater;

import com.app.commom_ky.base.BaseSupportFragment;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.dialog.HintDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds an email account to the logged-in account: a code is sent to the email, then the email,
 * the code and a password bind it; a guest is upgraded to that email account. Once bound, a hint
 * shows and the user center closes.
 */
public class AccountBindFragment extends BaseSupportFragment implements ProtocolCallback {
    /**
     * The presenter holds this fragment only through the ProtocolCallback interface, so it reaches
     * the page only through that interface's methods.
     */
    private final AccountBindPresenter presenter = new AccountBindPresenter(this);

    public AccountBindFragment(FragmentHost host) {
        super(host);
    }

    public static AccountBindFragment newInstance(FragmentHost host) {
        return new AccountBindFragment(host);
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        View rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_account_bind"));
        root.addView(rootView);
        // The inputs are kept as locals because only the click lambdas below read them, and they
        // do so at tap time.
        EditText emailInput = rootView.findViewById(ResUtil.getId("ky_edit_email_input"));
        EditText codeInput = rootView.findViewById(ResUtil.getId("ky_edit_code_input"));
        EditText passwordInput = rootView.findViewById(ResUtil.getId("ky_edit_pwd_input"));
        rootView.findViewById(ResUtil.getId("ky_button_back")).setOnClickListener(v -> pop());
        // Close dismisses the whole hosting dialog, while back pops only this page.
        rootView.findViewById(ResUtil.getId("ky_button_close")).setOnClickListener(v -> mSupportDialog.onDialogDismiss());
        // The email is trimmed, and the value 5 is handed to BindPresenter as it is.
        rootView.findViewById(ResUtil.getId("ky_button_send_code")).setOnClickListener(v ->
                presenter.requestEmailVerifyCode(text(emailInput), 5));
        rootView.findViewById(ResUtil.getId("ky_button_confirm")).setOnClickListener(v ->
                presenter.bindAccount(text(emailInput), text(codeInput), text(passwordInput)));
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }

    /**
     * 1: the code was sent; 2: the account is bound.
     */
    @Override
    public void onBindResult(int type) {
        if (type == 1) {
            showToast(ResUtil.getStringId("ky_get_code_success"));
        } else if (type == 2) {
            // The hint is built from mContext and shown first, and only then is the hosting dialog
            // dismissed.
            new HintDialog(mContext, 8,
                    mContext.getString(ResUtil.getStringId("ky_upgrade_bind_account")),
                    mContext.getString(ResUtil.getStringId("ky_upgrade_bind_account_success")),
                    mContext.getString(ResUtil.getStringId("ky_play_game"))).show();
            mSupportDialog.onDialogDismiss();
        }
    }

    /**
     * BindPresenter's email code, and the bind: to the account, or as an upgrade of a guest.
     */
    static class AccountBindPresenter extends BindPresenter {

        AccountBindPresenter(ProtocolCallback view) {
            super(view);
        }

        void bindAccount(String email, String code, String pwd) {
            // The checks run in order and only the first empty field gets a toast. Whitespace was
            // already trimmed away by text().
            String missing = TextUtils.isEmpty(email) ? "ky_login_input_email"
                    : TextUtils.isEmpty(code) ? "ky_login_input_code"
                    : TextUtils.isEmpty(pwd) ? "ky_login_input_password" : null;
            if (missing != null) {
                getMvpView().showToast(ResUtil.getStringId(missing));
                return;
            }
            getMvpView().showLoadingView();
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("code", code);
            params.put("pass", SignUtil.sign(pwd));
            // The tag is chosen when the request is sent. For example, a guest with isUpgrade()
            // true posts the upgrade tag, and any other account posts the plain bind tag.
            new ApiClient().postEncrypted(params, UserInfoOperateUtil.isUpgrade()
                    ? RequestTag.Http_Tag_User_Account_Bind_Upgrade : RequestTag.Http_Tag_User_Account_Bind, LoginBean.class, this);
        }

        @Override
        public void onLoadDataSuccess(RequestTag tag, BaseApiResponse data) {
            // Only the two bind tags are handled here. Both store the returned LoginBean through
            // upgradeAccount.
            if (tag == RequestTag.Http_Tag_User_Account_Bind || tag == RequestTag.Http_Tag_User_Account_Bind_Upgrade) {
                UserInfoOperateUtil.upgradeAccount((LoginBean) data.getData());
                if (tag == RequestTag.Http_Tag_User_Account_Bind_Upgrade) {
                    // Only the upgrade path clears the flag, through onAccountUpgraded, which sets
                    // the upgrade flag to false. A later bind in the same session therefore goes
                    // as a plain bind.
                    SdkStatus.onAccountUpgraded();
                }
                getMvpView().dismissLoadView();
                getMvpView().onBindResult(2);
            }
        }
    }
}
