/*
 * Builds parameter maps for verification-code requests, code checks, phone binding and a password
 * check. Each map goes out as an encrypted POST through a new ApiClient, tagged with a RequestTag
 * and with this presenter as the callback. Replies come back by tag: failures close the loading
 * view for the listed tags, and successes become result numbers for the view's onBindResult: 1 for
 * a code sent, 2 for a bind, 4 for a password set, 5 for a password check and 6 for a code check.
 * A method that shows a loading view validates its input first and returns with a toast before
 * showing it.
 */
package app.login.bindphone.presenter;

import app.net.ApiClient;
import app.net.url.ApiUrlResolver;
import app.util.ResUtil;
import app.util.SignUtil;

import app.login.listener.ProtocolCallback;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.phone.PhoneSetPwdBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.HashMap;
import java.util.Map;

public class BindPresenter extends BasePresenter<ProtocolCallback> {

    public BindPresenter(ProtocolCallback mvpView) {
        super(mvpView);
    }

    /**
     * Names the account by token with a fixed type "3". It does no input check and shows no
     * loading view.
     */
    public void requestPhoneVerifyCodeByToken(String authToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("auth_token",authToken);
        params.put("type","3");
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Phone_Get_Verify_Code, AppCompatOperateBean.class, this);
    }


    /**
     * 请求手机验证码
     *
     * @param phoneNum 手机号
     * @param zone     带"+"前缀的区号
     * @param type     验证码类型
     */
    public void requestPhoneVerifyCode(String phoneNum, String zone, int type) {
        // Only emptiness is checked here. The fragment trims the text, so input of spaces alone
        // ends here too.
        if (phoneNum.isEmpty()) {
            getMvpView().showToast(ResUtil.getStringId( "ky_phone_input_correct_mobile_phone_number"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        // The first character is dropped, so "+44" is sent as "44".
        params.put("zone", zone.substring(1, zone.length()));
        params.put("type", String.valueOf(type));
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Phone_Get_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * With type 3 the account is named by auth_token and mobile is ignored. Any other type sends
     * mobile and ignores the token.
     */
    public void checkPhoneVerifyCode(int type,String code,String mobile,String auth_token) {
        if (code.isEmpty()) {
            getMvpView().showToast(ResUtil.getStringId( "ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();

        HashMap<String, String> params = new HashMap<>();
        params.put("type",String.valueOf(type));
        params.put("code", code);
        if (type == 3) {
            params.put("auth_token", auth_token);
        } else {
            params.put("mobile", mobile);
        }
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Check_Phone_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * Only the code is validated. The mobile put here is read back from params on success to
     * update the stored user info.
     */
    public void bindPhone(String phone, String zone, String code) {
        if (code.isEmpty()) {
            getMvpView().showToast(ResUtil.getStringId( "ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();

        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobile", phone);
        params.put("zone", zone.substring(1, zone.length()));
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Phone_Bind, AppCompatOperateBean.class, this);
    }


    public void requestEmailVerifyCode(String email, int type) {
        if (email.isEmpty()) {
            getMvpView().showToast(ResUtil.getStringId( "ky_login_input_email"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type", String.valueOf(type));
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, this);
    }



    /**
     * Emptiness is enforced only when needoperate is true. Otherwise an empty email is sent along
     * with the token.
     */
    public void requestEmailVerifyCodeByToken(String emaill, String authToken, boolean needoperate) {
        if (emaill.isEmpty()&&needoperate) {
            getMvpView().showToast(ResUtil.getStringId( "ky_login_input_email"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("email", emaill);
        params.put("type", "3");
        params.put("auth_token", authToken);
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * Mirrors checkPhoneVerifyCode: type 3 sends the token, and any other type sends the email.
     */
    public  void checkEmailVerifyCode( int type, String code, String email, String auth_token){
        if (code.isEmpty()) {
            getMvpView().showToast(ResUtil.getStringId( "ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();

        HashMap<String, String> params = new HashMap<>();
        params.put("type",String.valueOf(type));
        params.put("code", code);
        if (type == 3) {
            params.put("auth_token", auth_token);
        } else {
            params.put("email", email);
        }
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Check_Email_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     * Lengths 6 to 20 are accepted, so a 5-character password is refused with a toast and a
     * 20-character one is sent. The value sent is the result of SignUtil.sign, not the typed text.
     */
    public void checkPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            getMvpView().showToast(ResUtil.getStringId( "ky_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("pass", SignUtil.sign(pwd));
        new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Check_Pwd, AppCompatOperateBean.class, this);
    }

    /**
     * Calls the base handler first, then closes the loading view for the listed tags. Other tags
     * pass with no further action.
     */
    @Override
    public void loadDataFail(ApiUrlResolver.RequestTag tag, int httpCode, Map<String,
            String> params, String message) {
        super.loadDataFail(tag, httpCode, params, message);
        switch (tag) {
            case Http_Tag_Phone_Get_Verify_Code:
            case Http_Tag_Email_Get_Verify_Code:
            case Http_Tag_Phone_Bind:
            case Http_Tag_Set_Pwd:
            case Http_Tag_Check_Pwd:
            case Http_Tag_Check_Email_Verify_Code:
            case Http_Tag_Check_Phone_Verify_Code:
            case Http_Tag_Phone_Find_Account:
                getMvpView().dismissLoadView();
                break;
        }
    }

    /**
     * Left empty. Results are handled in the overload that also receives the sent params.
     */
    @Override
    public void onLoadDataSuccess(ApiUrlResolver.RequestTag tag, BaseApiResponse data) {

    }

    @Override
    public void onLoadDataSuccess(ApiUrlResolver.RequestTag tag, BaseApiResponse data, Map<String, String> params) {
        super.onLoadDataSuccess(tag, data, params);
        switch (tag) {
            case Http_Tag_Phone_Get_Verify_Code:
            case Http_Tag_Email_Get_Verify_Code:
                // Does not close a loading view, because the code-request methods never show one.
                getMvpView().onBindResult(1);
                break;

            case Http_Tag_Phone_Bind:
                // Stores the number taken from the sent params, so the saved value is exactly the
                // one that was bound.
                UserInfoOperateUtil.bindPhone(params.get("mobile"));
                getMvpView().dismissLoadView();
                getMvpView().onBindResult(2);
                break;
            case Http_Tag_Set_Pwd:
                // Null data skips the account update, but result 4 is still reported.
                PhoneSetPwdBean setPwdBean = (PhoneSetPwdBean) data.getData();
                if (setPwdBean != null) {
                    UserInfoOperateUtil.updateSetPwd(setPwdBean.getLogin_code(), setPwdBean.getToken());
                }
                getMvpView().dismissLoadView();
                getMvpView().onBindResult(4);
                break;

            case Http_Tag_Check_Pwd:
                getMvpView().dismissLoadView();
                getMvpView().onBindResult(5);
                break;

            case Http_Tag_Check_Email_Verify_Code:
            case Http_Tag_Check_Phone_Verify_Code:
                getMvpView().dismissLoadView();
                getMvpView().onBindResult(6);
                break;


        }

    }

}
