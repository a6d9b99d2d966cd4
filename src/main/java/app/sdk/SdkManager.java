/*
 * Public SDK entry point coordinating login, account and user center pages, the float ball,
 * upgrade checks, web pages, social sharing and Play reviews around the shared
 * SdkGlobals.isLoggedIn flag. login either auto-logs in with cached credentials through
 * LoginRequest and LoginCallbackAdapter, or opens the protocol or login home dialog. An account
 * pending deletion comes back through RestoreDialogListener into restoreAccount or logout. Most
 * server-facing methods build a parameter map signed by SignUtil2, then either send it with OkGo
 * or append it to a page URL. The Facebook methods store a CallbackManager, so the host must
 * forward its activity results to onActivityResult.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.dialog.DialogCallback;
import app.feedback.ui.FindBackDetailFragment;
import app.feedback.ui.FindCustomFragment;
import app.init.SdkCleaner;
import app.init.SdkInitTask;
import app.init.SdkStatus;
import app.login.account.presenter.AccountDeletionChecker;
import app.login.account.view.DeleteAccountView;
import app.login.home.LoginHomeActivity;
import app.login.protocol.ProtocolActivity;
import app.login.protocol.ProtocolDetailActivity;
import app.net.callback.ConvertCallback;
import app.net.url.ApiUrlResolver;
import app.sdk.helper.ActivityResultDispatcher;
import app.sdk.helper.FloatBallManager;
import app.sdk.helper.GameEventSender;
import app.sdk.login.LoginSuccessNotifier;
import app.util.ActivityStack;
import app.util.AppInfoUtil;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.NetworkUtil;
import app.util.ParamEncoder;
import app.util.ResUtil;
import app.util.SignUtil2;
import app.util.ToastUtil;
import app.util.crypto.ParamEncryptor;
import app.util.info.AppInfo;

import com.app.commom_ky.base.SdkBaseConfig;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.config.AppUpgradeInfo;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.RedDotBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.ConfirmDialog;
import com.app.commom_ky.view.KyWebUrlActivity;
import com.app.commom_ky.view.UpgradeDialog;
import com.app.commom_ky.view.UpgradeDownloadDialog;
import com.app.login_ky.callback.BaseExitCallBack;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.callback.GooglePlayCallBack;
import com.app.login_ky.callback.InviteCallback;
import com.app.login_ky.callback.ShareCallback;
import com.app.login_ky.ui.dialog.KyFloatWebViewFragment;
import com.app.login_ky.ui.login.presenter.LoginRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 对外入口：登录、悬浮球、账号中心、分享、评分、回调转发。
 */
public class SdkManager {

    /**
     * Replaced by each Facebook share or invite call. onActivityResult forwards results only to
     * the latest instance and skips forwarding while it is null.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the most recent invite dialog and is reassigned on every inviteFacebookFriends call.
     */
    GameRequestDialog gameRequestDialog;
    /**
     * Set by login and by LoginCallbackAdapter.cancel whenever the protocol dialog is shown; each
     * show replaces the previous reference.
     */
    ProtocolActivity protocolDialog;

    /**
     * 存储角色信息并上报
     *
     * @param gameRoleBean 角色信息
     */
    public void uploadGameRole(GameRoleBean gameRoleBean) {
        // A null role returns before anything is saved or sent.
        if (gameRoleBean == null) return;
        // The role is stored before the network check, so it is kept even offline. openUserCenter
        // later dereferences getGameRoleInfo, so this call is what makes that page usable.
        UserInfoOperateUtil.saveGameRoleInfo(gameRoleBean);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppInfo.getAppId());
        params.put("user_id", AppInfo.getUserId());
        // Missing role fields become empty strings, so the signed map always carries every key.
        params.put("server_id", gameRoleBean.getServerid() == null ? "" : gameRoleBean.getServerid());
        params.put("server_name", gameRoleBean.getServername() == null ? "" : gameRoleBean.getServername());
        params.put("role_id", gameRoleBean.getRoleid() == null ? "" : gameRoleBean.getRoleid());
        params.put("role_name", gameRoleBean.getRolename() == null ? "" : gameRoleBean.getRolename());
        params.put("level", gameRoleBean.getLevel() != null ? gameRoleBean.getLevel() : "");
        params.put("token", UserInfoOperateUtil.getToken());

        // The signature covers every key put above, including token. The sign entry itself is
        // added only afterwards and so is not part of what is signed.
        params.put("sign", SignUtil2.sign(params));

        // With no connection the upload is dropped silently, after the local save, and is not
        // retried.
        if (!NetworkUtil.isNetworkConnected(SdkGlobals.appContext)) {
            return;
        }
        // The whole map is encrypted by ParamEncryptor and a header names the encryption type.
        // tag(this) attaches this manager as the OkGo request tag.
        OkGo.<String>post(ApiUrlResolver.urlFor(ApiUrlResolver.RequestTag.Http_Tag_SAVE_ROLE_INFO))
                .tag(this)
                .params(ParamEncryptor.encrypt(params))
                .headers("Accept", "application/json")
                .headers("encrypt-type", "xxtea")
                .isMultipart(false)
                .execute(new ConvertCallback<String>(String.class) {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }


    /**
     * @return 是否启用游戏分享页
     */
    public boolean isSharePageEnabled() {
        return ConfigReader.getBoolean("game_share_page", false);
    }

    /**
     * 显示账户中心页面
     */
    public void showAccountCenter(Activity activity) {
        // Gated on the global flag that logout, exitSdk and the deletion path clear.
        if (SdkGlobals.isLoggedIn) {
            // Builds a new LoginHomeActivity with 10009, whereas login and cancel obtain theirs
            // through getInstance with 10001.
            new LoginHomeActivity(activity, 10009).show();
        } else {
            ToastUtil.show(activity, "not login");
        }
    }

    public void logout(Context context) {
        // Local user data and flags are cleared before the game is notified, so onLoginChange
        // observes the logged-out state.
        UserInfoOperateUtil.deleteLoginUser();
        SdkGlobals.isLoggedIn = false;
        SdkStatus.reset();
        // The callback registered by login; it is null if login has never run.
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        hideFloatBall(context);
        // The server logout is sent after local state is already cleared, and its reply changes
        // nothing here.
        OkGo.<AppCompatOperateBean>get(ApiUrlResolver.urlFor(ApiUrlResolver.RequestTag.Http_Tag_LogOut))
                .execute(new ConvertCallback<AppCompatOperateBean>(AppCompatOperateBean.class) {
                    @Override
                    public void onSuccess(Response<AppCompatOperateBean> response) {

                    }
                });
    }

    /**
     * 显示悬浮球
     */
    public void showFloatBall(Context context) {
        try {
            // Nothing is shown while logged out or while SdkBaseConfig.showDialog is set. Any
            // exception is swallowed, so float ball failures never reach the caller.
            if (!SdkGlobals.isLoggedIn || SdkBaseConfig.showDialog) {
                return;
            }
            // Tapping the ball opens the panel through SdkStatus.
            FloatBallManager.getInstance().show(context, () -> {
                SdkStatus.openFloatBallPanel();
            });
        } catch (Exception e) {
        }
    }

    /**
     * 退出SDK
     */
    public void exitSdk() {
        // The flag is cleared first, then SDK state is cleaned, then initialisation runs again
        // with a new SdkInitTask.
        SdkGlobals.isLoggedIn = false;
        new SdkCleaner().clean();
        new SdkInitTask().start();
    }

    /**
     * 登录，有缓存的登录信息时自动登录
     */
    public void login(BaseLoginCallBack baseLoginCallBack) {
        // An activity on top of the stack is needed to host dialogs. Without one, only a log line
        // is written and the callback is not registered.
        Activity topActivity = ActivityStack.getTopActivity();
        if (topActivity != null) {
            // Stored globally so that logout and the login flow can reach the game's callback.
            Delegate.mLoginCallBack = baseLoginCallBack;
            SdkStatus.prepareLogin();
            LoginInfoBean loginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
            // Auto-login needs a cached record with both a non-empty login code and a non-empty
            // user id. For example, a record with a user id but an empty login code falls to the
            // manual path.
            if (null != loginInfoBean && !loginInfoBean.getLogin_code().isEmpty() && !loginInfoBean.getUser_id().isEmpty()) {
                // 自动登录
                LoginRequest loginRequest = new LoginRequest(new LoginCallbackAdapter(this, topActivity));
                loginRequest.requestLogin(loginInfoBean.getUser_id(), loginInfoBean.getLogin_code(), loginInfoBean.getAccount_type());
            } else {
                // The manual path clears the session before any UI is shown.
                SdkStatus.clearSession();
                // Mirrors LoginCallbackAdapter.cancel; both must use the same switches to stay
                // consistent.
                if (ConfigReader.getInt("SW_PROTOOL") == 1 && ConfigReader.getInt("SW_PROTOOL_AGREE") == 0) {
                    protocolDialog = new ProtocolActivity(topActivity);
                    protocolDialog.show();
                } else {
                    LoginHomeActivity.getInstance(topActivity, 10001).show();
                }
            }
        } else {
            LogUtil.log("获取栈顶Activity失败");
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hideFloatBall(Context context) {
        FloatBallManager.getInstance().hide(context);
    }

    /**
     * 检查应用更新
     */
    public void checkAppUpgrade(Activity activity) {

        // Only app id and version fields are signed. Unlike uploadGameRole, they are sent as plain
        // GET parameters without ParamEncryptor.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppInfo.getAppId());
        params.put("app_version", "" + AppInfo.getAppVersion());
        params.put("sdk_version", "3.2.3");

        params.put("sign", SignUtil2.sign(params));

        OkGo.<AppUpgradeInfo>get(ApiUrlResolver.urlFor(ApiUrlResolver.RequestTag.Http_Tag_App_Info))
                .params(params)
                .execute(new ConvertCallback<AppUpgradeInfo>(AppUpgradeInfo.class) {
                    @Override
                    public void onSuccess(Response<AppUpgradeInfo> response) {
                        // No dialog is shown when the body's data is null. createUpgradeDialog
                        // depends on this check because it dereferences the data.
                        if (response.body().getData() != null) {
                            createUpgradeDialog(response, activity).show();
                        }
                    }

                    @Override
                    public void onError(Response<AppUpgradeInfo> response) {
                        super.onError(response);
                    }
                });
    }

    public void openUserCenter(Activity activity) {
        // The check uses the global flag, not the cached user record.
        if (!SdkGlobals.isLoggedIn) {
            ToastUtil.show(activity, "not login");
            return;
        }
        // Both cached objects are dereferenced below, so a logged-in user and a stored role, saved
        // by uploadGameRole, must exist.
        LoginInfoBean loginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        Map<String, String> params = new HashMap<>();
        GameRoleBean gameRoleBean = UserInfoOperateUtil.getGameRoleInfo();
        // 数据加签
        params.put("appid", AppInfo.getAppId());
        params.put("game_name", AppInfo.getGameName());
        params.put("user_id", loginInfoBean.getUser_id());
        params.put("server_id", gameRoleBean.getServerid() == null ? "" : gameRoleBean.getServerid());
        params.put("server_name", gameRoleBean.getServername() == null ? "" : gameRoleBean.getServername());
        params.put("role_id", gameRoleBean.getRoleid() == null ? "" : gameRoleBean.getRoleid());
        params.put("role_name", gameRoleBean.getRolename() == null ? "" : gameRoleBean.getRolename());
        params.put("token", UserInfoOperateUtil.getToken());
        SDKConfigBean.FloatPanel panel = UserInfoOperateUtil.getFloatPanel();
        String baseUrl = "";
        // Only the first panel item with id "4" supplies the page; without one no URL is sent. Its
        // appid is the first query parameter (after "?"), and all later ones follow "&", e.g.
        // page?appid=A&game_name=G&...&sign=S.
        for (int i = 0; i < panel.getItems().size(); i++) {
            SDKConfigBean.FloatPanel.Floatitems item =
                    panel.getItems().get(i);
            if (item.getId().equals("4")) {
                baseUrl = item.getUrl();
                baseUrl += "?appid=" + params.get("appid");
                break;
            }
        }
        if (baseUrl.isEmpty()) {
            return;
        }
        baseUrl += "&game_name=" + params.get("game_name");
        baseUrl += "&user_id=" + params.get("user_id");
        baseUrl += "&server_id=" + params.get("server_id");
        baseUrl += "&server_name=" + ParamEncoder.encode(params.get("server_name"));
        baseUrl += "&role_id=" + params.get("role_id");
        baseUrl += "&role_name=" + ParamEncoder.encode(params.get("role_name"));
        baseUrl += "&token=" + params.get("token");
        // Signs the raw map values, while server_name and role_name go into the URL encoded by
        // ParamEncoder. The map has no sign key at this point.
        String sign = SignUtil2.sign(params);
        baseUrl += "&sign=" + sign;
        // The finished URL is handed to the game as an event with code 10011 rather than opened
        // here.
        GameEventSender.getInstance().send(10011,
                baseUrl);
    }

    /**
     * 游戏内分享方法
     *
     * @param roleName   角色name
     * @param server_id  服务器id
     * @param role_id    角色id
     * @param serverName 服务器name
     */
    public void openGameSharePage(Activity activity, String roleName, String server_id, String role_id, String serverName) {
        // The page base comes from configuration, with an empty string when the key is absent.
        String url = ConfigReader.getString("game_share_page_url", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppInfoUtil.getAppId(activity));
        // The cached login record is dereferenced several times, so a stored user is required; the
        // method does not check isLoggedIn.
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        params.put("token", UserInfoOperateUtil.getLoginUserInfo().getToken());
        params.put("game_id", AppInfoUtil.getGameId(activity));
        params.put("role_name", roleName);
        params.put("server_name", serverName);
        params.put("server_id", server_id);
        params.put("role_id", role_id);
        // Signs the eight raw values from the map. The query string below lists them in a
        // different order, with role_name and server_name encoded.
        String sign = SignUtil2.sign(params);
        String param = "appid=" + AppInfoUtil.getAppId(activity) + "&user_id=" + UserInfoOperateUtil.getLoginUserInfo().getUser_id() + "&role_name=" + ParamEncoder.encode(roleName) +
                "&server_id=" + server_id + "&role_id=" + role_id + "&server_name=" + ParamEncoder.encode(serverName) +
                "&token=" + UserInfoOperateUtil.getLoginUserInfo().getToken() + "&game_id=" + AppInfoUtil.getGameId(activity) + "&sign=" + sign;
        String pageUrl = url + "?" + param;
        Intent webIntent = new Intent();
        webIntent.setAction(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(pageUrl));
        // When any handler resolves, a chooser is shown, even if the configured url is empty. The
        // toast appears only when nothing resolves and url is empty. Otherwise the intent is
        // started directly without a chooser.
        if (webIntent.resolveActivity(activity.getPackageManager()) != null) {
            webIntent.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(webIntent, "请选择浏览器"));
        } else if (url == null || url.equals("")) {
            ToastUtil.show(activity, "url error");
        } else {
            activity.startActivity(webIntent);
        }

    }


    // 谷歌应用内评分
    public void requestReview(Activity activity, GooglePlayCallBack callBack) {
        try {
            // The result arrives asynchronously in ReviewCompleteListener. If creating the manager
            // or the request throws, the exception is swallowed and callBack is never invoked.
            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new ReviewCompleteListener( this, manager, activity, callBack));
        } catch (Exception e) {
        }
    }

    public void openSurvey(Activity activity) {
        // Signs appid, user id and token. The URL lists user_id first, and the page opens in
        // KyWebUrlActivity through the "url" extra.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppInfoUtil.getAppId(activity));
        // Needs a cached login record; like openGameSharePage, this method does not check
        // isLoggedIn.
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        params.put("token", UserInfoOperateUtil.getLoginUserInfo().getToken());
        String sign = SignUtil2.sign(params);
        String baseUrl = ApiUrlResolver.urlFor(ApiUrlResolver.RequestTag.Http_Tag_Survey);
        baseUrl += "?user_id=" + params.get("user_id");
        baseUrl += "&appid=" + params.get("appid");
        baseUrl += "&token=" + params.get("token");
        baseUrl += "&sign=" + sign;
        Intent intent = new Intent(activity, KyWebUrlActivity.class);
        intent.putExtra("url", baseUrl);
        activity.startActivity(intent);
    }

    public void showSdkDialog(Activity activity, int type) {
        // type is passed through unchanged to the detail dialog.
        new ProtocolDetailActivity(activity, type).show();
    }

    public void shareToTwitter(Activity activity, String text, String url, File pic, ShareCallback callback) {
        // API key and secret are read by AppInfoUtil under the names TWITTER_APIKEY and
        // TWITTER_SECRET. Twitter is initialised on every call.
        TwitterConfig config = new TwitterConfig.Builder(activity).twitterAuthConfig(
                new TwitterAuthConfig(AppInfoUtil.getValue(activity, "TWITTER_APIKEY"),
                        AppInfoUtil.getValue(activity, "TWITTER_SECRET"))).build();

        Twitter.initialize(config);

        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                    .text(text)
                    .url(new URL(url))
                    .image(FileUtil.getFileUri(activity, pic));
            builder.show();
            // Success is reported as soon as the composer is shown, not when a tweet is posted.
            callback.Success();

        } catch (Exception e) {
            e.printStackTrace();
            callback.Error(e.toString());

        }
    }

    public void shareToFacebook(Activity activity, String hashtag, String url, ShareCallback callback) {
        activity.getString(ResUtil.getStringId("facebook_app_id"));
        // The app id comes from the facebook_app_id string resource, and the Facebook SDK is
        // initialised on every call.
        FacebookSdk.setApplicationId(activity.getString(ResUtil.getStringId("facebook_app_id")));
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        // The new CallbackManager replaces any earlier one. The callbacks registered below only
        // fire if the host forwards activity results to onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callback.Success();
            }

            @Override
            public void onCancel() {
                callback.Cancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.Error(error.toString());
            }
        });

        ShareHashtag shareHashtag = new ShareHashtag.Builder()
                .setHashtag(hashtag)
                .build();

        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setShareHashtag(shareHashtag)
                .build();

        shareDialog.show(activity, shareContent);

    }

    public void inviteFacebookFriends(Activity activity, String message, InviteCallback callback) {
        FacebookSdk.setApplicationId(activity.getString(ResUtil.getStringId("facebook_app_id")));
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        // Like shareToFacebook, this replaces callbackManager, so only the latest share or invite
        // receives forwarded results.
        callbackManager = CallbackManager.Factory.create();
        gameRequestDialog = new GameRequestDialog(activity);
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                callback.Success(result);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        GameRequestContent content = new GameRequestContent.Builder().setMessage(message).build();
        gameRequestDialog.show(content);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to the dispatcher and to the current Facebook CallbackManager.
        // For example, code 988 reaches the dispatcher, the CallbackManager if one is set, and
        // then FindBackDetailFragment.
        ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 987) {
            FindCustomFragment.handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 988) {
            FindBackDetailFragment.handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 986) {
            KyFloatWebViewFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 弹出应用退出提示框
     */
    public void showExitDialog(Context context, BaseExitCallBack exitCallBack, String title, String content, String confirm, String cancel) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, content, confirm, cancel);
        // Each button is forwarded one-to-one to exitCallBack; the dialog performs no exit itself.
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                exitCallBack.onConfirm();
            }

            @Override
            public void onCancel() {
                exitCallBack.onCancel();
            }
        });
        dialog.show();
    }

    /**
     * 请求恢复已申请删除的账号，失败时退出登录
     */
    void restoreAccount(Context context) {

        // Only two results act. showDeleteInfo with type 7 sets the login flag again and notifies
        // success, and loadDataFail logs out. Any other type leaves the user logged out, as
        // LoginCallbackAdapter set.
        AccountDeletionChecker restore = new AccountDeletionChecker(new DeleteAccountView() {
            @Override
            public void showLoadingView() {

            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void showDeleteInfo(int type, DeleteInfo info) {
                if (type == 7) {
                    SdkGlobals.isLoggedIn = true;
                    LoginSuccessNotifier.notifySuccess();
                }
            }

            @Override
            public void loadDataFail(String errorMsg) {
                logout(context);
            }

            @Override
            public void showToast(String toast) {

            }

            @Override
            public void showToast(int resId) {

            }

            @Override
            public void onDeleteResult(int state) {

            }
        });
        // Starts the check with the "restore" action string and the given context.
        restore.check(context, "restore");
    }

    /**
     * 查询红点，完成后显示悬浮球
     */
    public void requestRedDot(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppInfo.getAppId());
        params.put("token", UserInfoOperateUtil.getToken());
        // The signature covers appid and token only.
        params.put("sign", SignUtil2.sign(params));

        // Offline, the method returns without showing the float ball, unlike the error path below.
        if (!NetworkUtil.isNetworkConnected(SdkGlobals.appContext)) {
            return;
        }

        OkGo.<RedDotBean>post(ApiUrlResolver.urlFor(ApiUrlResolver.RequestTag.Http_Tag_Account_redDot))
                .tag(this)
                .params(ParamEncryptor.encrypt(params))
                .headers("Accept", "application/json")
                .headers("encrypt-type", "xxtea")
                .isMultipart(false)
                .execute(new ConvertCallback<RedDotBean>(RedDotBean.class) {
                    @Override
                    public void onSuccess(Response<RedDotBean> response) {
                        // 保存红点数据
                        UserInfoOperateUtil.saveRedDot(response.body().getData());
                        // The ball is shown only after the red dot data is saved, so it can
                        // display the fresh data.
                        showFloatBall(context);
                    }

                    @Override
                    public void onError(Response<RedDotBean> response) {
                        super.onError(response);
                        // A failed request still shows the float ball, just without updated red
                        // dot data.
                        showFloatBall(context);
                    }
                });
    }

    /**
     * 构建更新框
     */
    public UpgradeDialog createUpgradeDialog(Response<AppUpgradeInfo> response, Activity activity) {
        // 判断是否强制更新
        boolean isForce = false;
        // Only the exact string "1" forces the update. For example, "0" or "true" both leave
        // isForce false.
        if (response.body().getData().getIs_force().equals("1")) {
            isForce = true;
        }

        UpgradeDialog dialog = new UpgradeDialog(activity, response.body().getData().getTitle(), response.body().getData().getContent(), activity.getString(ResUtil.getStringId("ky_confirm")),
                activity.getString(ResUtil.getStringId("ky_cancel")), isForce);
        // With cancelable off, back presses and outside taps do not close the dialog; only its
        // buttons act.
        dialog.setCancelable(false);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Confirm opens a download dialog for the data's url, and cancel simply dismisses.
                new UpgradeDownloadDialog(activity, response.body().getData().getUrl()).show();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
