/*
 * Binds a third-party login to the current account. bindThirdPartyAccount starts the provider's
 * sign-in through ActivityResultDispatcher. A successful auth token is then posted as an encrypted
 * request whose channel number identifies the provider. The reply arrives in the three-argument
 * onLoadDataSuccess, which maps the sent channel to an account type, stores the returned LoginBean
 * as the current user and reports the channel to the view. Each request opens the loading view
 * first, and a success or failure on either bind tag dismisses it.
 */
package app.login.account.presenter;

import app.init.SdkStatus;
import app.login.account.view.BindThirdView;
import app.sdk.helper.ActivityResultDispatcher;
import app.sdk.helper.ActivityResultDispatcher.LoginType;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.ResUtil;
import app.util.UserIdUtil;
import app.util.info.AppInfo;

import android.app.Activity;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.HashMap;
import java.util.Map;

public class BindThirdPresenter extends BasePresenter<BindThirdView> {

    public BindThirdPresenter(BindThirdView mvpView) {
        super(mvpView);
    }


    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse response, Map<String, String> params) {
        super.onLoadDataSuccess(tag, response, params);
        switch (tag) {
            case Http_Tag_Account_Bind_Third:
            case Http_Tag_Account_Bind_Third_Upgrade:
                // Both tags carry a LoginBean because sendBindThirdRequest registers
                // LoginBean.class for each of them.
                LoginBean loginBean = (LoginBean) response.getData();
                if (loginBean != null) {
                    // The channel is read back from the params this presenter sent, so the
                    // response does not have to name the provider. The mapping is Google "6" to
                    // account type "40", Facebook "7" to "50", Naver "9" to "60", Line "10" to
                    // "70" and Twitter "11" to "80". Any other channel keeps the account type the
                    // server returned.
                    String channel = params.get("channel");
                    if (channel.equals("6")) {
                        loginBean.setAccount_type("40");
                    }else if (channel.equals("7")) {
                        loginBean.setAccount_type("50");
                    }else if (channel.equals("9")) {
                        loginBean.setAccount_type("60");
                    }else if (channel.equals("10")) {
                        loginBean.setAccount_type("70");
                    }else if (channel.equals("11")) {
                        loginBean.setAccount_type("80");
                    }
                    // The display name is reset to the username before the bean is saved, and the
                    // stored user id is then updated from the same bean.
                    loginBean.setShow_name(loginBean.getUsername());
                    UserInfoOperateUtil.upgradeAccount(loginBean);
                    UserIdUtil.setUserId(loginBean.getUser_id());
                }
                // This runs even when the bean is null, so the loading view opened by
                // sendBindThirdRequest is closed and the result is still reported.
                getMvpView().dismissLoadView();
                String channel = params.get("channel");
                // The view gets the numeric channel, so a Line bind reports 10.
                getMvpView().showBindThirdResult(Integer.valueOf( channel));
                // Only the upgrade variant notifies SdkStatus. That variant is chosen when
                // UserInfoOperateUtil.isUpgrade() was true at send time.
                if (tag == RequestTag.Http_Tag_Account_Bind_Third_Upgrade) {
                    SdkStatus.onAccountUpgraded();
                }
                break;
        }
    }

    /**
     * Bind results come through the overload with params above, and this overload handles nothing
     * for this presenter.
     */
    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse response) {

    }

    @Override
    public void loadDataFail(RequestTag tag, int errorCode, Map<String, String> params, String html) {
        // Only the two bind tags close the loading view here, and other tags reach only the base
        // handler.
        super.loadDataFail(tag, errorCode, params, html);
        switch (tag) {
            case Http_Tag_Account_Bind_Third:
            case Http_Tag_Account_Bind_Third_Upgrade:
                getMvpView().dismissLoadView();
                break;
        }
    }

    public void bindThirdPartyAccount(Activity activity, LoginType loginType) {

        // Only a successful auth sends a request. Cancel and error just show a toast, and no
        // loading view is open at that point.
        ActivityResultDispatcher.getInstance().login(activity, loginType, new ActivityResultDispatcher.LoginCallback() {
            @Override
            public void onAuthSuccess(String authToken, LoginType loginType) {
                sendBindThirdRequest(authToken, loginType);
            }

            @Override
            public void onAuthCancel() {
                getMvpView().showToast(ResUtil.getString("ky_user_cancel"));
            }

            @Override
            public void onAuthError(String errorMessage) {
                getMvpView().showToast(errorMessage);
            }
        });

    }

    /**
     * 发送绑定的第三方请求
     * @param accessToken
     * @param loginType
     */
    private void sendBindThirdRequest(String accessToken, LoginType loginType) {
        // The loading view is shown before the request and is closed by either result callback.
        getMvpView().showLoadingView();
        HashMap<String, String> param = new HashMap<String, String>();
        // Google, Line and Twitter also send their redirect URI, while Facebook and Naver send
        // only the token.
        switch (loginType) {
            case Login_Tag_Google:  //google
                param.put("channel", "6");
                param.put("code", "google");
                param.put("auth_info", accessToken);
                param.put("redirect_uri", AppInfo.getGoogleRedirectUri());
                break;
            case Login_Tag_FaceBook:
                param.put("channel", "7");
                param.put("code", "facebook");
                param.put("auth_info", accessToken);
                break;
            case Login_Tag_Line:
                param.put("channel", "10");
                param.put("code", "line");
                param.put("auth_info", accessToken);
                param.put("redirect_uri", AppInfo.getLineRedirectUri());
                break;
            case Login_Tag_Twitter:
                param.put("channel", "11");
                param.put("code", "twitter");
                param.put("auth_info", accessToken);
                param.put("redirect_uri", AppInfo.getTwitterRedirectUri());
                break;
            case Login_Tag_Naver:
                param.put("channel", "9");
                param.put("code", "naver");
                param.put("auth_info", accessToken);
                break;
        }
        // These common fields are added whatever the provider.
        param.put("plat", "0");
        param.put("client_type", "4");
        // The tag picks the request variant and decides whether success calls
        // SdkStatus.onAccountUpgraded. The result returns to this presenter.
        if (UserInfoOperateUtil.isUpgrade()) {
            new ApiClient().postEncrypted(param, RequestTag.Http_Tag_Account_Bind_Third_Upgrade, LoginBean.class, this);
        }else {
            new ApiClient().postEncrypted(param, RequestTag.Http_Tag_Account_Bind_Third, LoginBean.class, this);
        }
    }


}
