package com.app.commom_ky.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ResUtil;

/**
 * Shows the page at the "url" extra in a WebView, such as the survey SdkManager opens.
 */
public class KyWebUrlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_activity_web_url"));
        WebView webView = findViewById(ResUtil.getId("ky_web_url_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
