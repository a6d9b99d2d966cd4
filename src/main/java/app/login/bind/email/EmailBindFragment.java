/*
 * Shows the bound email and phone, and changes the password using the old one. newInstance stores
 * the user center's values in the fragment's arguments, and fillViewHolder reads them back by the
 * same keys. The confirm listener passes the auth token, the email and both raw passwords to
 * PasswordPresenter. The presenter stores the email and new password before posting, so that its
 * success handler can save them to the login history after the request succeeds.
 */
package app.login.bind.email;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.ResUtil;
import app.util.SignUtil;
import app.widget.FragmentHost;
import app.widget.ViewInflater;

import com.app.commom_ky.base.BaseSupportFragment;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The bound email's page: the email and phone the user center passes, and a password change by
 * the old password, authorised by the module list's auth token.
 */
public class EmailBindFragment extends BaseSupportFragment implements BaseView {
    private final PasswordPresenter presenter = new PasswordPresenter(this);

    public EmailBindFragment(FragmentHost host) {
        super(host);
    }

    /**
     * The Bundle keys here must match the ones fillViewHolder reads. A renamed key would read back
     * as null, or false for the boolean.
     */
    public static EmailBindFragment newInstance(FragmentHost host, boolean phoneIsBind, String authToken, String phone, String email) {
        EmailBindFragment fragment = new EmailBindFragment(host);
        Bundle args = new Bundle();
        args.putBoolean("phone_is_bind", phoneIsBind);
        args.putString("auth_token", authToken);
        args.putString("phone", phone);
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        Bundle args = getArguments();
        View rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_email_bind"));
        root.addView(rootView);
        ((TextView) rootView.findViewById(ResUtil.getId("ky_text_bind_email"))).setText(args.getString("email"));
        ((TextView) rootView.findViewById(ResUtil.getId("ky_text_bind_phone"))).setText(args.getBoolean("phone_is_bind")
                ? args.getString("phone") : mContext.getString(ResUtil.getStringId("ky_user_unbind")));
        EditText oldInput = rootView.findViewById(ResUtil.getId("ky_edit_old_pwd_input"));
        EditText newInput = rootView.findViewById(ResUtil.getId("ky_edit_pwd_input"));
        rootView.findViewById(ResUtil.getId("ky_button_back")).setOnClickListener(v -> pop());
        rootView.findViewById(ResUtil.getId("ky_button_close")).setOnClickListener(v -> mSupportDialog.onDialogDismiss());
        // Unlike the email, these passwords are not trimmed, so leading or trailing spaces stay
        // part of them.
        rootView.findViewById(ResUtil.getId("ky_button_confirm")).setOnClickListener(v ->
                presenter.changePassword(args.getString("auth_token"), args.getString("email"),
                        oldInput.getText().toString(), newInput.getText().toString()));
    }

    /**
     * Sends the old and the new password; once changed, the email's login history gets the new one.
     */
    static class PasswordPresenter extends BasePresenter<EmailBindFragment> {
        /**
         * These hold the values from the latest changePassword call and are read only when the
         * reply succeeds.
         */
        private String email, password;

        PasswordPresenter(EmailBindFragment view) {
            super(view);
        }

        void changePassword(String authToken, String email, String oldPwd, String newPwd) {
            // If either password is empty, the same toast shows and nothing is sent.
            if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                getMvpView().showToast(ResUtil.getStringId("ky_login_input_password"));
                return;
            }
            // The values are stored before the request because the reply does not carry them. A
            // second confirm before the reply arrives overwrites them.
            this.email = email;
            password = newPwd;
            getMvpView().showLoadingView();
            Map<String, String> params = new HashMap<>();
            params.put("auth_token", authToken);
            // Both passwords go out as SignUtil.sign results, while the raw new password is kept
            // for saveLoginEmail.
            params.put("old_pass", SignUtil.sign(oldPwd));
            params.put("pass", SignUtil.sign(newPwd));
            new ApiClient().postEncrypted(params, RequestTag.Http_Tag_User_Password_Old_Pwd, AppCompatOperateBean.class, this);
        }

        @Override
        public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body) {
            // The presenter sends only this one request, so any success here means the password
            // changed.
            UserInfoOperateUtil.saveLoginEmail(email, password);
            getMvpView().dismissLoadView();
            getMvpView().showToast(ResUtil.getStringId("ky_password_changed"));
            getMvpView().pop();
        }
    }
}
