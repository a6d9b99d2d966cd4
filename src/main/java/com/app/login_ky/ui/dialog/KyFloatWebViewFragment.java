/*
 * Shows a web page in a dialog-sized fragment, loading the URL from its arguments into a WebView
 * with JavaScript enabled. Page script can call the "btn" bridge, whose methods post to a Handler
 * that opens the bind-phone or customer-service fragment. A WebSocketBridge is also exposed to the
 * page. File inputs on the page launch a content picker with request code 986. The host activity
 * must pass its result to the static handleActivityResult, which delivers it to whichever file
 * callback is stored. Those callbacks and the context are static, so only one pending chooser is
 * tracked for all instances.
 */
package com.app.login_ky.ui.dialog;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;
import app.util.FileUtil;
import app.feedback.ui.FindCustomFragment;
import app.login.bindphone.BindPhoneFragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.ui.dialog.websocket.WebSocketBridge;

import java.util.HashMap;

public class KyFloatWebViewFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    private WebView webView;
    String url;

    /**
     * Static so the static result handlers can reach them; a new chooser request overwrites any
     * earlier pending callback.
     */
    private static ValueCallback<Uri> fileCallback;
    private static ValueCallback<Uri[]> fileCallbackArray;
    private static Context appContext;

    /**
     * JavascriptInterface methods run on a WebView thread, so they send messages here and the
     * fragment switch runs on the Handler's looper thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 16://绑定手机
                    start(BindPhoneFragment.newInstance(mSupportDialog,true));
                    break;
                case 32://客服
                    start(new FindCustomFragment(mSupportDialog));
                    break;
            }
        }
    };
    public KyFloatWebViewFragment(FragmentHost fragmentHost) {
        super(fragmentHost);
    }

    /**
     * Returned to the page through getIsPhone; it stays 0 on the first load.
     */
    int phoneState = 0;

    @Override
    public void fillViewHolder(ViewGroup parentView) {
        // The fragment's size comes from two dimension resources, not from the parent's size.
        int w = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_width"));
        int h = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w,h);
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_web_float_layout"));
        parentView.addView(rootView,params);
        initView();
    }

    public void initView(){
        if(getArguments()!=null){
            // url is already set only when initView runs again on this instance, as after a
            // render-process rebuild, so phoneState becomes 1 on that reload.
            if(url!=null){
                phoneState = 1;
            }
            url = getArguments().getString("url");
        }
        // Kept statically so that handleFileChooserResult can convert video URIs without an
        // instance.
        appContext = mContext;

        rootView.findViewById(ResUtil.getId("delete_bt")).setOnClickListener(this);
        webView = rootView.findViewById(ResUtil.getId("ky_flost_webview"));
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js弹框
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);//启用本地存储
        settings.setBlockNetworkImage(false);// 解决图片不显示
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);// 解决图片不显示
        settings.setDefaultTextEncodingName("utf-8");//设置编码
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用缓存.
        settings.setNeedInitialFocus(false);//比如你有一个Edittext ，你希望点击它的时候它能获得焦点，那么设为true，反正false。
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);

        // Page script reaches JSInterface as window.btn.
        webView.addJavascriptInterface(new JSInterface(),"btn");
        webView.setWebViewClient(new FloatWebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileCallbackArray = filePathCallback;
                launchFileChooser();
                return true;
            }

            // These overloads carry no @Override; they match the older single-Uri file-chooser
            // signatures and store the callback in fileCallback.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                fileCallback = valueCallback;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                fileCallback = valueCallback;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileCallback = valueCallback;
                launchFileChooser();
            }
        });
        webView.addJavascriptInterface(new WebSocketBridge(webView),"WebSocketFactory");

        webView.loadUrl(url);
    }

    @Override
    public void loadDataFail(String msg) {
        super.loadDataFail(msg);
    }

    @Override
    public void onClick(View v) {
        // Closing destroys the WebView and drops the static context before asking the dialog to
        // dismiss, so this instance's WebView is not used again.
        if(v.getId() == ResUtil.getId("delete_bt")){
            releaseWebView();
            appContext = null;
            mSupportDialog.onDialogDismiss();
        }
    }

    /**
     * The page is stopped and cleared before destroy(), because a WebView must not be used after
     * it is destroyed.
     */
    private void releaseWebView(){
        if(webView!=null){
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 986 is the request code that both result handlers match; the picker accepts any MIME type
     * and is started from mContext, so the result arrives in that activity's onActivityResult.
     */
    private void launchFileChooser() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        mContext.startActivityForResult(intent, 986);
    }

    public static KyFloatWebViewFragment newInstance(FragmentHost host,String url) {
        KyFloatWebViewFragment f = new KyFloatWebViewFragment(host);
        Bundle args = new Bundle();
        args.putString("url",url);
        f.setArguments(args);
        return f;
    }

    private static void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 986 || fileCallbackArray == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    result[i] = clipData.getItemAt(i).getUri();
                }
            }
            if (dataString != null && dataString.contains("video")) {
                try {
                    result = new Uri[]{FileUtil.getVideoUri(Uri.parse(dataString), appContext)};
                } catch (Exception e) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            } else if (dataString != null) {
                result = new Uri[]{Uri.parse(dataString)};
            }
        }
        fileCallbackArray.onReceiveValue(result);
        fileCallbackArray = null;
    }


    /**
     * Entry point the host activity must call. For 986 the array callback takes priority over the
     * single-Uri one. For any other request code, a pending callback is answered with null and
     * cleared, so the page is not left waiting.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 986) {
            if (fileCallback != null || fileCallbackArray != null) {
                Uri uri = null;
                // A URI is taken only for RESULT_OK with non-null data; otherwise the single
                // callback gets null.
                if (!(data == null || resultCode != Activity.RESULT_OK)) {
                    uri = data.getData();
                }
                if (fileCallbackArray != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(uri);
                    fileCallback = null;
                }
            }
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        } else if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
    }

    /**
     * Methods callable from page script; both navigation calls go through the Handler rather than
     * touching fragments directly.
     */
    class JSInterface{

        @JavascriptInterface
        public void isBindPhone(){
            handler.sendEmptyMessage(16);
        }

        @JavascriptInterface
        public int getIsPhone(){
            return phoneState;
        }

        /**
         * 打开客服页面
         */
        @JavascriptInterface
        public void findCustom(){
            handler.sendEmptyMessage(32);
        }
    }


    class FloatWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            CookieManager.getInstance().getCookie(url);
            // Pairs with showLoadingView in onPageStarted, so each page load shows and then hides
            // the loading view.
            dismissLoadView();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            showLoadingView();
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslHandler, SslError sslError) {
            // 取消请求
            super.onReceivedSslError(webView, sslHandler, sslError);
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            // Only this fragment's own WebView is rebuilt: the root is removed, and fillViewHolder
            // inflates a new root, which calls initView and reloads the URL. Returning true
            // reports the crash as handled, which keeps the app process from being killed.
            if (webView == KyFloatWebViewFragment.this.webView) {
                // The dead WebView is destroyed and the page is built again with a new one.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
                webView.destroy();
                fillViewHolder(parent);
                return true;
            }
            return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != "") {
                // Every navigation is handled here: the target is loaded in this same WebView with
                // the current page as Referer, and returning true stops the WebView from loading
                // it by itself.
                HashMap<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", webView.getUrl());
                webView.loadUrl(url, extraHeaders);
            }

            return true;
        }
    }
}
