package com.app.login_ky.ui.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.SdkGlobals;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.sdk.helper.ActivityResultDispatcher;
import app.sdk.helper.ActivityResultDispatcher.LoginType;
import app.sdk.login.LoginSuccessNotifier;
import app.util.ResUtil;
import app.util.SignUtil;
import app.util.UserIdUtil;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.login.view.LoginView;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the user in: by email, as a new email account, as a guest, through a provider's sign-in, or
 * automatically with the stored login code. A login is kept on the device (user, token, email
 * history, whether it is a guest to upgrade) and reported to LoginView.
 */
public class LoginRequest extends BasePresenter<LoginView> {
    private String account = "";
    private String password = "";

    public LoginRequest(LoginView view) {
        super(view);
    }

    /**
     * Auto login with the code the last login stored; a failure reaches LoginView.cancel.
     */
    public void requestLogin(String userId, String loginCode, String accountType) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("login_code", loginCode);
        params.put("account_type", accountType);
        send(params, RequestTag.Http_Tag_User_Second_Login, "", "");
    }

    public void login(String email, String pwd) {
        if (inputOk(email, pwd)) {
            Map<String, String> params = new HashMap<>();
            params.put("username", email);
            params.put("pass", SignUtil.sign(pwd));
            send(params, RequestTag.Http_Tag_User_Login, email, pwd);
        }
    }

    public void register(String email, String pwd) {
        if (inputOk(email, pwd)) {
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("pass", SignUtil.sign(pwd));
            send(params, RequestTag.Http_Tag_User_Register, email, pwd);
        }
    }

    /**
     * Logs in as this device's guest.
     */
    public void guestLogin() {
        send(new HashMap<>(), RequestTag.Http_Tag_User_Quick_Login, "", "");
    }

    /**
     * Signs in with the provider, then logs in with the provider's token.
     */
    public void thirdPartyLogin(Activity activity, LoginType type) {
        ActivityResultDispatcher.getInstance().login(activity, type, new ActivityResultDispatcher.LoginCallback() {
            @Override
            public void onAuthSuccess(String token, LoginType loginType) {
                Map<String, String> params = new HashMap<>();
                params.put("code", loginType.provider);
                params.put("auth_info", token);
                send(params, RequestTag.Http_Tag_Third_Login, "", "");
            }

            @Override
            public void onAuthCancel() {
                getMvpView().showToast(ResUtil.getStringId("ky_user_cancel"));
            }

            @Override
            public void onAuthError(String message) {
                getMvpView().showToast(message);
            }
        });
    }

    private boolean inputOk(String email, String pwd) {
        if (TextUtils.isEmpty(email)) {
            getMvpView().showToast(ResUtil.getStringId("ky_login_input_email"));
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            getMvpView().showToast(ResUtil.getStringId("ky_login_input_password"));
            return false;
        }
        return true;
    }

    private void send(Map<String, String> params, RequestTag tag, String email, String pwd) {
        account = email;
        password = pwd;
        getMvpView().showLoadingView();
        new ApiClient().postEncrypted(params, tag, LoginBean.class, this);
    }

    /**
     * An auto login tells the game itself, unless the account waits to be deleted (the view then
     * offers to restore it); the other logins leave that to the view.
     */
    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body) {
        LoginBean bean = (LoginBean) body.getData();
        UserInfoOperateUtil.saveLoginUser(bean);
        UserIdUtil.setUserId(bean.getUser_id());
        SdkGlobals.isLoggedIn = true;
        if (tag == RequestTag.Http_Tag_User_Login || tag == RequestTag.Http_Tag_User_Register) {
            UserInfoOperateUtil.saveLoginEmail(account, password);
        }
        if (tag != RequestTag.Http_Tag_User_Second_Login) {
            UserInfoOperateUtil.setUpgrade(tag == RequestTag.Http_Tag_User_Quick_Login);
        } else if (bean.getDelete_account() != 1) {
            LoginSuccessNotifier.notifySuccess();
        }
        getMvpView().dismissLoadView();
        getMvpView().login(TextUtils.isEmpty(account) ? bean.getUsername() : account, password, bean);
    }

    @Override
    public void loadDataFail(RequestTag tag, int code, Map<String, String> params, String message) {
        super.loadDataFail(tag, code, params, message);
        getMvpView().dismissLoadView();
        if (tag == RequestTag.Http_Tag_User_Second_Login) {
            getMvpView().cancel();
        }
    }
}
