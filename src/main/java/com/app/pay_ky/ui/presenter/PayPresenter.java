/*
 * Builds request parameter maps for creating payment orders and for checking or reporting finished
 * purchases across several payment channels, sends them through ApiClient with this presenter as
 * the callback, and turns each result into PayView calls. The init methods must run first, because
 * the request builders read mResourceId, mOrderPayInfo and mBaseUrl directly. Most builders branch
 * on the static CurrencyBean.py_sdk_server: when it is 1 the map is sent with postEncrypted,
 * otherwise it gets a signature and goes to a path-based URL. A successful order response stores
 * notifyUrl, which the check methods later require. Results come back to onLoadDataSuccess or
 * loadDataFail keyed by RequestTag.
 */
package com.app.pay_ky.ui.presenter;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver;
import app.util.AdvertisingInfo;
import app.util.AppInfoHelper;
import app.util.NetworkUtil;
import app.util.ParamEncoder;
import app.util.SignUtil;
import app.util.info.AppInfo;

import android.os.Build;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatCodeBean;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.view.PayView;

import java.util.HashMap;
import java.util.Map;

/**
 * Every ApiClient call below passes this presenter as the listener, so the two overrides at the
 * bottom receive all results; the RequestTag chosen when sending decides which case handles the
 * reply.
 */
public class PayPresenter extends BasePresenter<PayView> {

    /**
     * Base address for the path-based requests; doSendGooogle appends an action query to it and
     * doRazerOrder appends a tag suffix. It stays null until initBaseUrl is called.
     */
    private String mBaseUrl;
    /**
     * Order data read by almost every builder and by afParams; the builders dereference it without
     * a check, so initOrderInfo must run before any of them.
     */
    private OrderPayInfo mOrderPayInfo;
    /**
     * Sent as resource_id in most maps, put on the URL query in doRazerOrder, and part of the
     * signed string in checkOneStorePayOrder and checkHuaweiPayOrder.
     */
    private String mResourceId;
    /**
     * Set only in onLoadDataSuccess, when an order reply on Http_Tag_Do_Get_Order or
     * Htt_Tag_Pay_Get_Order has non-null data and code 0 or 4. It keeps the last such value for
     * later check and send calls.
     */
    private String notifyUrl;
    /**
     * Appended last to the string signed in checkOneStorePayOrder; checkHuaweiPayOrder appends
     * this same constant.
     */
    private static final String ONESTORE_CHECK_PAY_KEY = "YOUR_ONESTORE_CHECK_PAY_KEY";
    /**
     * Appended after purchaseId in the legacy branches of checkSamsungPayOrder and doSendToSamsung
     * before SignUtil.signString.
     */
    private static final String SAMSUNG_CHECK_PAY_KEY = "YOUR_SAMSUNG_CHECK_PAY_KEY";
    private static final String MYCARD_CHECK_PAY_KEY = "YOUR_MYCARD_CHECK_PAY_KEY";
    /**
     * Appended after a "#" separator to the string signed in doSendGooogle.
     */
    private static final String GOOGLE_CHECK_PAY_KEY = "YOUR_GOOGLE_CHECK_PAY_KEY";
    /**
     * Hands the view to BasePresenter; the methods below reach it only through getMvpView.
     */
    public PayPresenter(PayView baseView) {
        super(baseView);
    }

    public void initResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    /**
     * Only the reference is kept, so later changes to the same OrderPayInfo object show up in
     * requests built afterwards.
     */
    public void initOrderInfo(OrderPayInfo entity) {
        mOrderPayInfo = entity;
    }

    public void initBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * Puts an "af" entry into params, replacing any existing one. Only the short referrer part
     * goes through ParamEncoder.encode; the device and app fields after it are joined as raw query
     * text. The type argument marks the channel: callers use "1" for the doGooglePay family, "3"
     * OneStore, "4" Samsung, "5" MyCard, "6" Razer and "7" Huawei. For type "4" the encoded part
     * starts from "type=4&…&advertising_id=" plus AdvertisingInfo.advertisingId.
     */
    public void afParams(HashMap<String, String> params, String type) {

        // The middle key in this referrer string is always sent with an empty value.
        String referrerString = "type=" + type + "&appsflyer_id=" + "&advertising_id=" + AdvertisingInfo.advertisingId;
        String af = ParamEncoder.encode(referrerString);

        // itemid takes getGoogle_pay_id for every channel, so mOrderPayInfo must be set even on
        // non-Google paths.
        params.put("af", af + "&channel=mgsdk&_res=" + AppInfo.getResourceId()
                + "&_appver=" + AppInfo.getAppVersion() + "&_mfr=" + Build.MANUFACTURER + "&_os=android&_osver="
                + Build.VERSION.RELEASE + "&_sdk=android&_sdkserver=3.2.3&terminal=android&_wifi=" + NetworkUtil.getWifiState(SdkGlobals.context)
                + "&platform=android&itemid=" + mOrderPayInfo.getGoogle_pay_id() + "&bundle_name=" + AppInfo.getBundleName()
                + "&bundle_id=" + AppInfo.getBundleId() + "&did=" + UserInfoOperateUtil.getAppEquip());
    }

    /**
     * Builds the same text as afParams but stores it under "__af"; only the py_sdk_server == 1
     * branches call it.
     */
    public void af_sdkParams(HashMap<String, String> params, String type) {

        String referrerString = "type=" + type + "&appsflyer_id=" + "&advertising_id=" + AdvertisingInfo.advertisingId;
        String af = ParamEncoder.encode(referrerString);
        params.put("__af", af + "&channel=mgsdk&_res=" + AppInfo.getResourceId()
                + "&_appver=" + AppInfo.getAppVersion() + "&_mfr=" + Build.MANUFACTURER + "&_os=android&_osver="
                + Build.VERSION.RELEASE + "&_sdk=android&_sdkserver=3.2.3&terminal=android&_wifi=" + NetworkUtil.getWifiState(SdkGlobals.context)
                + "&platform=android&itemid=" + mOrderPayInfo.getGoogle_pay_id() + "&bundle_name=" + AppInfo.getBundleName()
                + "&bundle_id=" + AppInfo.getBundleId() + "&did=" + UserInfoOperateUtil.getAppEquip());
    }


    /**
     * Asks the server whether a Samsung purchase is still unconsumed. It needs notifyUrl from an
     * earlier successful order, even on the postEncrypted branch, which does not use it.
     */
    public void checkSamsungPayOrder(String purchaseId, String orderId) {
        // Without notifyUrl the view gets a failure at once and no loading view is shown, so there
        // is nothing to dismiss.
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("purchaseId", purchaseId);

        params.put("order_id", orderId);

        // The encrypted branch uses its own tag, Htt_Tag_Check_SAMSUNG_Consume_Order, and adds a
        // snake_case purchase_id beside purchaseId; the legacy branch reuses the shared
        // Htt_Tag_Check_Consume_Order, so both reach the same onQueryUnConsumeOrderResult
        // handling.
        if (CurrencyBean.py_sdk_server == 1) {
            params.put("user_id", mOrderPayInfo.getOpenuid());
            params.put("purchase_id", purchaseId);
            af_sdkParams(params, "4");
            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Htt_Tag_Check_SAMSUNG_Consume_Order, PayOrderInfo.class, PayPresenter.this);
        } else {
            afParams(params, "4");
            // The signature covers only purchaseId plus the Samsung key, so changing the other
            // keys does not change it.
            params.put("sign", SignUtil.signString(purchaseId + SAMSUNG_CHECK_PAY_KEY));
            new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
        }
    }

    /**
     * Creates a Samsung order. The shared block of keys below matches doGooglePay and
     * doOneStorePay; only the af type, channel and action differ. A success stores notifyUrl and
     * calls onPayOrderSuccess.
     */
    public void doSamsungPay() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppInfo.getAppKey());
        params.put("resource_id", mResourceId);
        params.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));

        params.put("device_type", "android");
        // String concatenation turns the purchase type into text before it goes into the string
        // map.
        params.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());

        // The loading view is dismissed in both callbacks for Http_Tag_Do_Get_Order and
        // Htt_Tag_Pay_Get_Order.
        getMvpView().showLoadingView();

        // No signature is added here; user and role fields are put under snake_case names beside
        // the legacy openuid, uid and sid keys.
        if (CurrencyBean.py_sdk_server == 1) {
            af_sdkParams(params, "4");
            params.put("user_id", mOrderPayInfo.getOpenuid());
            params.put("channel", "samsung");
            params.put("server_id", mOrderPayInfo.getServer_id());
            params.put("role_id", mOrderPayInfo.getRole_id());
            params.put("role_name", mOrderPayInfo.getRole_name());

            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, PayPresenter.this);
        } else {
            afParams(params, "4");
            // signParams sees the map as it stands at this point, including "af"; callback_url and
            // action are put afterwards, outside that input.
            params.put("sign", SignUtil.signParams(params));
            params.put("callback_url", ConfigReader.getValue("KY_PAY_SERVER_URL"));
            // The action value picks the server-side handler under mBaseUrl and must match what
            // the server expects, spelling included.
            params.put("action", "sumsungmg");
            new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
        }
    }

    /**
     * Creates an order for the channel marked "google", with af type "1". This method shows no
     * loading view itself, though the result callbacks still call dismissLoadView.
     */
    public void doGooglePay() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppInfo.getAppKey());
        params.put("resource_id", mResourceId);
        params.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));

        params.put("device_type", "android");
        params.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());

        if (CurrencyBean.py_sdk_server == 1) {
            af_sdkParams(params, "1");
            params.put("user_id", mOrderPayInfo.getOpenuid());
            params.put("channel", "google");
            params.put("server_id", mOrderPayInfo.getServer_id());
            params.put("role_id", mOrderPayInfo.getRole_id());
            params.put("role_name", mOrderPayInfo.getRole_name());

            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, PayPresenter.this);
        } else {
            afParams(params, "1");
            params.put("sign", SignUtil.signParams(params));
            params.put("callback_url", ConfigReader.getValue("KY_PAY_SERVER_URL"));
            params.put("action", "googleplayvicky");
            new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
        }
    }

    /**
     * Always takes the legacy signed path with af type "7"; py_sdk_server is not consulted.
     */
    public void doHuaweiPay() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppInfo.getAppKey());
        params.put("resource_id", mResourceId);
        params.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));

        params.put("device_type", "android");
        params.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        afParams(params, "7");
        params.put("sign", SignUtil.signParams(params));
        params.put("callback_url", ConfigReader.getValue("KY_PAY_SERVER_URL"));
        params.put("action", "huaweisea");
        getMvpView().showLoadingView();
        new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
    }

    /**
     * Creates a MyCard order with currency fixed to "TWD" and app_extra2 replaced by the literal
     * "mycard". The legacy branch uses Http_Tag_Do_Get_mycard_Order, whose success case does not
     * store notifyUrl; the encrypted branch uses Htt_Tag_Pay_Get_Order, which does.
     */
    public void doMyCardPayOrder() {
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppInfo.getAppKey());
        params.put("resource_id", mResourceId);

        params.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        //imei
        params.put("imei", UserInfoOperateUtil.getAppEquip());

        params.put("currency", "TWD");
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", "mycard");
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));
        params.put("device_type", "android");
        params.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());

        if (CurrencyBean.py_sdk_server == 1) {
            // pay_type and payment_type are sent as empty strings on this branch.
            params.put("pay_type", "");
            params.put("payment_type", "");

            af_sdkParams(params, "5");
            params.put("user_id", mOrderPayInfo.getOpenuid());
            params.put("channel", "mycard");
            params.put("server_id", mOrderPayInfo.getServer_id());
            params.put("role_id", mOrderPayInfo.getRole_id());
            params.put("role_name", mOrderPayInfo.getRole_name());

            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, PayPresenter.this);

        } else {
            // mycard 5
            params.put("pay_type", "5");
            // pay_type "5" is put before signParams runs, so it is part of the signed input,
            // unlike callback_url and action.
            afParams(params, "5");
            params.put("sign", SignUtil.signParams(params));
            params.put("callback_url", ConfigReader.getValue("KY_PAY_SERVER_URL"));
            params.put("action", "mycardmgmobile");
            new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_Do_Get_mycard_Order, mBaseUrl, PayOrderInfo.class, PayPresenter.this);
        }


    }

    /**
     * Creates a OneStore order with af type "3"; flow and result handling match doSamsungPay.
     */
    public void doOneStorePay() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppInfo.getAppKey());
        params.put("resource_id", mResourceId);
        params.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));

        params.put("device_type", "android");
        params.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());
        getMvpView().showLoadingView();

        if (CurrencyBean.py_sdk_server == 1) {
            af_sdkParams(params, "3");
            params.put("user_id", mOrderPayInfo.getOpenuid());
            params.put("channel", "onestore");
            params.put("server_id", mOrderPayInfo.getServer_id());
            params.put("role_id", mOrderPayInfo.getRole_id());
            params.put("role_name", mOrderPayInfo.getRole_name());

            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, PayPresenter.this);
        } else {
            afParams(params, "3");
            params.put("sign", SignUtil.signParams(params));
            params.put("callback_url", ConfigReader.getValue("KY_PAY_SERVER_URL"));
            params.put("action", "onestoremg");
            new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
        }

    }

    /**
     * Creates a Razer order. The user id goes under wp_uid, currency comes from
     * CurrencyBean.KRW_TYPE, the signature comes from signRazerParams, and the resource id travels
     * on the URL query instead of in the map. With mResourceId "12" the URL is appendSuffix(tag,
     * mBaseUrl) followed by "?resource_id=12". A reply with code 0 calls onPayOrderSuccess.
     */
    public void doRazerOrder() {
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppInfo.getAppKey());
        params.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("wp_uid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());

        //imei
        params.put("imei", UserInfoOperateUtil.getAppEquip());

        params.put("currency", CurrencyBean.KRW_TYPE);

        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));
        params.put("device_type", "android");
        params.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());

        afParams(params, "6");
        params.put("sign", SignUtil.signRazerParams(params));
        params.put("callback_url", ConfigReader.getValue("KY_PAY_SERVER_URL"));
        new ApiClient().postToUrl(params, ApiUrlResolver.RequestTag.Http_Tag_Do_Get_Razer_order,
                ApiUrlResolver.appendSuffix(ApiUrlResolver.RequestTag.Http_Tag_Do_Get_Razer_order, mBaseUrl) + "?resource_id=" + mResourceId, PayOrderInfo.class, PayPresenter.this);
    }

    /**
     * Checks a Google purchase through doSendGooogle with Htt_Tag_Consume_Order, so the result
     * arrives as onQueryUnConsumeOrderResult.
     */
    public void doCheckGooglePayOrder(String orderID, String orginalJson, String signature, String purchaseToken) {
        doSendGooogle(orderID, orginalJson, signature, purchaseToken, ApiUrlResolver.RequestTag.Htt_Tag_Consume_Order);
    }

    /**
     * Reports a consumed Google purchase with Htt_Tag_Consume_Send_Order; success calls
     * onPayConsumeSuccess. No loading view is shown here.
     */
    public void doConsumeSendToGooogle(String orderID, String orginalJson, String signature, String purchaseToken, String productId) {
        doSendGooogle(orderID, orginalJson, signature, purchaseToken, ApiUrlResolver.RequestTag.Htt_Tag_Consume_Send_Order);
    }

    /**
     * Shared builder for the Google check and send requests; the tag alone decides which callback
     * case handles the reply. Neither branch adds a sign key; the "signature" key carries the hash
     * built below.
     */
    private void doSendGooogle(String orderID, String orginalJson, String signature, String purchaseToken, ApiUrlResolver.RequestTag tag) {

        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderID);
        params.put("purchase_data", orginalJson);
        // The timestamp is stored once and read back from the map for the hash, so the sent value
        // and the signed value match.
        params.put("timestamp", System.currentTimeMillis() + "");
        // Example: order "A1", purchase data "{}" and timestamp 1700000000000 give
        // "A1{}1700000000000#" followed by the Google key as the input to signString.
        String sign = SignUtil.signString(params.get("order_id")
                + params.get("purchase_data")
                + params.get("timestamp") + "#" + GOOGLE_CHECK_PAY_KEY);
        params.put("signature", sign);
        params.put("resource_id", mResourceId);
        params.put("app_id", AppInfo.getAppKey());
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));
        params.put("purchaseToken", purchaseToken);

        params.put("user_id", mOrderPayInfo.getOpenuid());

        params.put("server_id", mOrderPayInfo.getServer_id());
        params.put("role_id", mOrderPayInfo.getRole_id());
        params.put("role_name", mOrderPayInfo.getRole_name());

        // The encrypted branch expects a PayOrderInfo reply; the legacy branch posts JSON to
        // mBaseUrl with the googleplaymgnotifyv2 action and expects AppCompatCodeBean.
        if (CurrencyBean.py_sdk_server == 1) {
            af_sdkParams(params, "1");
            new ApiClient().postEncrypted(params, tag, PayOrderInfo.class, PayPresenter.this);
        } else {
            afParams(params, "1");

            new ApiClient().postJsonWithPath(params, tag, mBaseUrl + "?action=googleplaymgnotifyv2", AppCompatCodeBean.class, PayPresenter.this);
        }
    }

    /**
     * Asks the server about a OneStore purchase; it needs notifyUrl just like
     * checkSamsungPayOrder.
     */
    public void checkOneStorePayOrder(String orderId, String purchaseId, String productId, String packageName) {
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("purchaseId", purchaseId);
        params.put("productId", productId);
        params.put("packageName", packageName);
        params.put("order_id", orderId);
        params.put("resource_id", mResourceId);
        // Signed in both branches over orderId + mResourceId + purchaseId + packageName +
        // productId + key; with order "O", resource "R", purchase "P", package "K" and product "D"
        // the input is "ORPKD" plus the key.
        params.put("sign", SignUtil.signString(orderId + mResourceId + purchaseId + packageName + productId + ONESTORE_CHECK_PAY_KEY));

        // Repeats the ids under snake_case names for the encrypted endpoint, beside the camelCase
        // ones already signed.
        if (CurrencyBean.py_sdk_server == 1) {
            params.put("user_id", mOrderPayInfo.getOpenuid());
            params.put("purchase_id", purchaseId);
            params.put("product_id", productId);
            params.put("package_name", packageName);
            af_sdkParams(params, "3");
            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order, PayOrderInfo.class, PayPresenter.this);
        } else {
            afParams(params, "3");
            new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, PayPresenter.this);
        }
    }

    /**
     * Same guard, keys and signature formula as checkOneStorePayOrder, with af type "7" and only
     * the legacy notifyUrl path.
     */
    public void checkHuaweiPayOrder(String orderId, String purchaseId, String productId, String packageName) {
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("purchaseId", purchaseId);
        params.put("productId", productId);
        params.put("packageName", packageName);
        params.put("order_id", orderId);
        params.put("resource_id", mResourceId);
        params.put("sign", SignUtil.signString(orderId + mResourceId + purchaseId + packageName + productId + ONESTORE_CHECK_PAY_KEY));
        afParams(params, "7");
        new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, PayPresenter.this);

    }

    /**
     * Reports a Samsung purchase as delivered; the legacy branch sends to notifyUrl set by the
     * last successful order, with tag Htt_Tag_Send_Order. Success calls onPayConsumeSuccess.
     */
    public void doSendToSamsung(String purchaseId, String orderId) {
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("purchaseId", purchaseId);

        params.put("order_id", orderId);
        if (CurrencyBean.py_sdk_server == 1) {
            params.put("user_id", mOrderPayInfo.getOpenuid());
            params.put("purchase_id", purchaseId);
            af_sdkParams(params, "4");
            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Htt_Tag_Send_SAMSUNG_Order, PayOrderInfo.class, PayPresenter.this);

        } else {
            afParams(params, "4");
            params.put("sign", SignUtil.signString(purchaseId + SAMSUNG_CHECK_PAY_KEY));
            new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Htt_Tag_Send_Order, notifyUrl, AppCompatOperateBean.class, PayPresenter.this);
        }

    }

    /**
     * Shows the loading view before delegating, and the Htt_Tag_Send_Order cases dismiss it in
     * either callback.
     */
    public void doSendToGooogle(String orderID, String orginalJson, String signature, String purchaseToken, String productId) {
        getMvpView().showLoadingView();
        doSendGooogle(orderID, orginalJson, signature, purchaseToken, ApiUrlResolver.RequestTag.Htt_Tag_Send_Order);

    }

    /**
     * Sends Huawei purchase data with camelCase keys only, no af block and no signature. Success
     * calls onQueryUnConsumeOrderResult; a failure falls into the default case of loadDataFail, so
     * the view hears nothing.
     */
    public void doSendToHuaWei(String orderID, String purchaseToken, String productId, String payload) {

        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseToken", purchaseToken);
        params.put("orderId", orderID);
        params.put("developerPayload", payload);
        params.put("productId", productId);

        new ApiClient().postWithPath(params, ApiUrlResolver.RequestTag.Htt_Tag_Send_HW_Order, mBaseUrl, AppCompatOperateBean.class, PayPresenter.this);
    }

    /**
     * Creates a gift order: product_id comes from the argument instead of mOrderPayInfo, and flag
     * "gift" is put before signParams, so it is part of the signed input. It always uses the
     * legacy path and the same action as doGooglePay.
     */
    public void doRewardGooglePay(String productId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppInfo.getAppKey());
        params.put("resource_id", mResourceId);
        params.put("product_id", productId);
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("flag", "gift");
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));

        params.put("device_type", "android");
        params.put("purchase_type", "" + mOrderPayInfo.getPurchase_type());

        afParams(params, "1");
        params.put("sign", SignUtil.signParams(params));
        params.put("callback_url", ConfigReader.getValue("KY_PAY_SERVER_URL"));
        params.put("action", "googleplayvicky");
        new ApiClient().getOrderWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
    }

    /**
     * Passes MyCard result data to the server; the key is "data" on the encrypted branch and
     * "DATA" on the legacy one. No af block or signature is added, and no loading view is shown.
     */
    public void doNotifyMyCard(String data, String orderid) {
        HashMap<String, String> params = new HashMap<String, String>();

        if (CurrencyBean.py_sdk_server == 1) {
            params.put("order_id", orderid);
            params.put("data", data);
            new ApiClient().postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard, PayOrderInfo.class, PayPresenter.this);
        } else {
            params.put("order_id", orderid);
            params.put("DATA", data);
            params.put("action", "mycardmgnotify");
            new ApiClient().postWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard, mBaseUrl, AppCompatOperateBean.class, this);
        }

    }

    /**
     * Runs the base handling first, then maps the failure for each tag. Codes 11002 and 1 are
     * turned into 12 for the check and send tags; any other code is passed through.
     */
    @Override
    public void loadDataFail(ApiUrlResolver.RequestTag tag, final int code, Map<String, String> params, String msg) {
        super.loadDataFail(tag, code, params, msg);
        switch (tag) {
            case Htt_Tag_Check_Consume_Order:
            case Htt_Tag_Consume_Order:
                getMvpView().dismissLoadView();
                // Example: a check that fails with 11002 reaches the view as
                // onQueryUnConsumeOrderResult(12, "").
                if (code == 11002 || code == 1) {
                    getMvpView().onQueryUnConsumeOrderResult(12, "");
                } else {
                    getMvpView().onQueryUnConsumeOrderResult(code, "");
                }
                break;
            case Htt_Tag_Check_SAMSUNG_Consume_Order:
                getMvpView().dismissLoadView();
                if (code == 11002 || code == 1) {
                    getMvpView().onQueryUnConsumeOrderResult(12, "");
                } else {
                    getMvpView().onQueryUnConsumeOrderResult(code, "");
                }

                break;
            // Order creation failures pass the server message straight to onPayOrderFailure;
            // notifyUrl keeps its previous value.
            case Http_Tag_Do_Get_Order:
            case Htt_Tag_Pay_Get_Order:
                getMvpView().dismissLoadView();
                getMvpView().onPayOrderFailure(msg);
                break;
            case Http_Tag_Do_Get_mycard_Order:
            case Http_Tag_Do_Get_Razer_order:
                getMvpView().dismissLoadView();
                getMvpView().onPayOrderFailure(msg);
                break;

            case Htt_Tag_Send_Order:
            case Htt_Tag_Send_SAMSUNG_Order:
            case Htt_Tag_Consume_Send_Order:
                getMvpView().dismissLoadView();

                // Only here is a token returned: it is read from the purchaseToken entry of the
                // params map given to this callback, and among these three tags only doSendGooogle
                // requests put that key.
                if (code == 11002 || code == 1) {
                    getMvpView().onQueryUnConsumeOrderResult(12, params.get("purchaseToken"));
                } else {
                    getMvpView().onQueryUnConsumeOrderResult(code, "");
                }
                break;
            // Includes Http_Tag_Notify_Mycard and Htt_Tag_Send_HW_Order, whose failures produce no
            // view call.
            default:
                break;
        }
    }

    /**
     * Turns each reply into a view call by tag. Any exception thrown inside the switch, such as a
     * failed cast of getData, is caught and dropped, and the view then gets no result.
     */
    @Override
    public void onLoadDataSuccess(ApiUrlResolver.RequestTag tag, BaseApiResponse response) {
        try {
            switch (tag) {
                case Http_Tag_Do_Get_Order:
                case Htt_Tag_Pay_Get_Order:
                    getMvpView().dismissLoadView();
                    PayOrderInfo orderInfo = (PayOrderInfo) response.getData();
                    int code = response.getCode();
                    // Both the data and a code of 0 or 4 are needed; code 4 with data counts as
                    // success, while any other code, or missing data, gives "Get order faild".
                    if (orderInfo != null && (code == 4 || code == 0)) {
                        // Saved before the view is told, so a check or send started from
                        // onPayOrderSuccess already sees the new notifyUrl.
                        notifyUrl = orderInfo.getNotify_url();
                        getMvpView().onPayOrderSuccess(orderInfo);
                        return;
                    } else {
                        getMvpView().onPayOrderFailure("Get order faild");
                    }
                    break;

                case Http_Tag_Do_Get_mycard_Order:
                case Http_Tag_Do_Get_Razer_order:
                    getMvpView().dismissLoadView();
                    PayOrderInfo payOrderInfo = (PayOrderInfo) response.getData();
                    // Only code 0 counts as success here, the data is passed even if null, and
                    // notifyUrl is not updated.
                    if (response.getCode() == 0) { //成功
                        getMvpView().onPayOrderSuccess(payOrderInfo);
                    } else {
                        getMvpView().onPayOrderFailure("Get order faild");
                    }
                    break;

                case Htt_Tag_Send_Order:
                case Htt_Tag_Send_SAMSUNG_Order:
                case Htt_Tag_Consume_Send_Order:
                    getMvpView().dismissLoadView();
                    // The reply data goes to the view whatever the response code is.
                    getMvpView().onPayConsumeSuccess((PayOrderInfo) response.getData());
                    break;

                case Htt_Tag_Check_SAMSUNG_Consume_Order:
                    getMvpView().dismissLoadView();
                    // The raw response code is passed on unchanged; unlike loadDataFail, no code
                    // is mapped to 12 here.
                    getMvpView().onQueryUnConsumeOrderResult(response.getCode(), "");

                    break;
                case Htt_Tag_Check_Consume_Order:
                case Htt_Tag_Consume_Order:
                    getMvpView().dismissLoadView();
                    getMvpView().onQueryUnConsumeOrderResult(response.getCode(), "");
                    break;
                case Http_Tag_Notify_Mycard:
                case Htt_Tag_Send_HW_Order:
                    // No dismissLoadView here; neither doNotifyMyCard nor doSendToHuaWei shows
                    // one.
                    getMvpView().onQueryUnConsumeOrderResult(response.getCode(), "");
                    break;

            }
        } catch (Exception e) {

        }


    }
}
