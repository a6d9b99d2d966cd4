/*
 * Shows a full-screen web page where the user named in the intent completes real-name
 * verification. The page can close the screen itself by calling gmoCloseScreen through the
 * JavaScript bridge, which notifies real-name listeners, shows the welcome banner and finishes.
 * The close button and the back key instead ask RealCheckPresenter for the user's status, and the
 * answer arrives in showRealCheckResult or loadDataFail. A user whose info is not yet updated gets
 * a dialog whose confirm logs them out and exits the game.
 */
package com.app.login_ky.ui.real;

import app.SdkGlobals;
import app.dialog.DialogCallback;
import app.init.SdkStatus;
import app.util.ParamEncoder;
import app.util.ResUtil;
import app.util.SignUtil;
import sdk.ky.login.event.RealNameNotifier;
import app.login.account.presenter.RealCheckPresenter;
import app.login.account.view.RealCheckView;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.ConfirmDialog;
import com.app.commom_ky.view.LoginWelcomeHelper;
import com.app.login_ky.bean.RealBean;
import com.app.login_ky.callback.Delegate;

public class KyWebRealActivity extends RealBaseActivity implements View.OnClickListener, RealCheckView {
    private WebView webView;
    /**
     * Filled from the "user_name" intent extra in initWebView and then passed to the page, the
     * presenter and the welcome banner.
     */
    String userName = "";
    private RealCheckPresenter realCheckPresenter;

    private void initWebView() {
        this.userName = getIntent().getStringExtra("user_name");
        // The page receives a signature of the user name joined to a fixed string with "|", sent
        // alongside the name itself.
        String hash = SignUtil.sign(userName + "|" + "HASH_SECRET_PLACEHOLDER");
        // Must exist before the listeners are set, since both the close button and the back key
        // call it.
        realCheckPresenter = new RealCheckPresenter(this);

        this.findViewById(ResUtil.getId("web_account_img_close")).setOnClickListener(this);
        this.webView = this.findViewById(ResUtil.getId("ky_account_webview"));
        // Page scripts reach the JsBridge methods through the global object named "webkit".
        webView.addJavascriptInterface(new JsBridge(this), "webkit");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setNeedInitialFocus(false);
        // The user name is encoded before it goes into the query string; the hash is appended as
        // SignUtil returns it.
        webView.loadUrl("https://id.publisher.example/v1/profile/demogame" + "?user_name=" + ParamEncoder.encode(userName) + "&hash=" + hash);
    }

    /**
     * JavascriptInterface methods are invoked on a WebView background thread, not the UI thread, so
     * the close runs on the UI thread.
     */
    public class JsBridge {

        JsBridge(Context ctx) {
        }

        @JavascriptInterface
        public void gmoCloseScreen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same finish sequence as the updated-info branch of showRealCheckResult.
                    RealNameNotifier.notifyFinished();
                    LoginWelcomeHelper.show(KyWebRealActivity.this, userName, "");
                    KyWebRealActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking close does not close the screen; the status check's result decides that.
        if (v.getId() == ResUtil.getId("web_account_img_close")) {
            realCheckPresenter.checkRealName(this, this.userName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResUtil.getLayoutId("ky_web_real_layout"));
        // initWebView looks up the close image and the web view by id, so it must run after
        // setContentView.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null if initWebView did not get as far as the lookup.
        if (webView != null) {
            webView.stopLoading();
            // JavaScript is switched off before destroy, so the page makes no further bridge calls
            // during teardown.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press is consumed and starts the status check; repeat events from a held
        // key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            realCheckPresenter.checkRealName(this, this.userName);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadDataFail(String msg) {
        // A failed check only shows a toast, so the screen stays open.
        showToast(msg);
    }

    @Override
    public void showRealCheckResult(int status, RealBean realBean) {
        // While the profile is not updated, the screen stays open behind a dialog: confirm logs
        // out and exits, and cancel does nothing further, leaving the user on the page.
        if (!realBean.getInfo_updated()) {
            ConfirmDialog exitGameDialog = new ConfirmDialog(KyWebRealActivity.this,
                    getString(ResUtil.getStringId("ky_account_status")), getString(ResUtil.getStringId("ky_real_hint")),
                    getString(ResUtil.getStringId("ky_confirm")), getString(ResUtil.getStringId("ky_cancel")));
            exitGameDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    logoutAndExit();
                }

                @Override
                public void onCancel() {

                }
            });
            exitGameDialog.show();
        } else {
            RealNameNotifier.notifyFinished();
            LoginWelcomeHelper.show(this, userName, "");
            finish();
        }
    }

    // 登出游戏,退出游戏
    private void logoutAndExit() {
        // The stored user is removed and the logged-in flag cleared before listeners hear of the
        // change, then SDK status is reset before the game is told to exit; each callback call is
        // guarded separately because no callback may be registered.
        UserInfoOperateUtil.deleteLoginUser();
        SdkGlobals.isLoggedIn = false;
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        SdkStatus.reset();
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.exitGame();
        }
        finish();
    }
}
