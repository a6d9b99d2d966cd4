/*
 * Shows the account deletion page in a WebView. onCreate builds the query from the app id, the
 * logged-in user and the token, signs those three values, appends the sign and loads the page. A
 * user must be logged in before this activity starts. The close button finishes the activity.
 */
package com.app.login_ky.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ResUtil;
import app.util.SignUtil2;
import app.util.UrlQueryBuilder;
import app.util.info.AppInfo;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account deletion page: the account server's page in a WebView, signed for the logged-in
 * user (appid, user_id and token with their sign); the close button leaves it.
 */
public class KyWebAccountActivity extends Activity {
    static final String DELETE_PAGE = "https://user.gamesdk.example/sdk/page/deleteAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_web_account_layout"));
        findViewById(ResUtil.getId("web_account_img_close")).setOnClickListener(v -> finish());
        WebView webView = findViewById(ResUtil.getId("ky_account_webview"));
        // The page needs scripts and DOM storage to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, links the page follows load inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Insertion order (appid, user_id, token) is kept, so the signer and the query builder see
        // the same order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", AppInfo.getAppId());
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        params.put("token", UserInfoOperateUtil.getToken());
        // The sign covers only the three entries above, because it is computed before it is put
        // into the map itself.
        params.put("sign", SignUtil2.sign(params));
        webView.loadUrl(DELETE_PAGE + "?" + UrlQueryBuilder.build(params));
    }
}
