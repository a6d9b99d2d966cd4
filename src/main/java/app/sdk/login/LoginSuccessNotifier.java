package app.sdk.login;

import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.callback.Delegate;

/**
 * Tells the game's login listener who has logged in, from the stored login user.
 */
public class LoginSuccessNotifier {

    public static void notifySuccess() {
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        if (Delegate.mLoginCallBack != null && user != null) {
            Delegate.mLoginCallBack.onLoginSuccess(user.getUser_id(), user.getToken());
        }
    }
}
