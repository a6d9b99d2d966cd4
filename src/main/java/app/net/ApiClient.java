/*
 * Sends the SDK's HTTP requests through OkGo and reports each outcome to an ApiCallback or
 * RealApiCallback. Each request method fills the caller's parameter map with its own mix of
 * fields, may sign or encrypt it, checks connectivity, and then follows the same error and success
 * convention. The add*Params helpers add encoded device and app blocks only when the tag's base
 * URL contains the user host. In the methods that both call them and sign, they run before the
 * sign is computed, so the sign covers those blocks. The caller's map is changed in place, and
 * that same map is handed back in every callback.
 */
package app.net;

import app.util.crypto.ParamEncryptor;
import app.util.UrlQueryBuilder;
import app.util.SignUtil;
import app.util.NetworkUtil;
import app.util.OrderCache;
import app.util.SignUtil2;
import app.util.ParamEncoder;
import app.util.info.AppInfo;
import app.util.AppInfoHelper;
import app.SdkGlobals;
import app.net.callback.ConvertCallback;
import app.net.url.ApiUrlResolver;

import com.adjust.sdk.Adjust;
import com.app.commom_ky.base.callback.ApiCallback;
import com.app.commom_ky.base.callback.RealApiCallback;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.BaseCodeApiResponse;
import com.app.commom_ky.entity.RealApiResponse;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state. Every request is tagged with this instance, so cancelling by tag through OkGo
 * reaches all requests started from one ApiClient.
 */
public class ApiClient {

    /**
     * Uploads a file together with a parameter map that is bound to the logged-in user.
     */
    public <M extends BaseApiResponse> void uploadFile(final Map<String, String> params, File file, final ApiUrlResolver.RequestTag tag, Class<M> mClass, final ApiCallback listener) {
        // The login bean is dereferenced with no null check, so a user must be logged in before
        // this is called.
        LoginInfoBean infoBean = UserInfoOperateUtil.getLoginUserInfo();
        params.put("appid", AppInfo.getAppId());
        params.put("user_id", infoBean.getUser_id());
        params.put("token", UserInfoOperateUtil.getToken());
        // The sign is computed last, after appid, user_id and token are put, so it covers them.
        // The file part is attached separately and is not part of the signed map.
        params.put("sign", SignUtil2.sign(params));
        // Connectivity is checked once before sending. When offline, the listener gets code -1 at
        // once and no request is made.
        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>post(ApiUrlResolver.urlFor(tag))
                    .tag(this)
                    .params("file", file)
                    .params(ParamEncryptor.encrypt(params))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new ConvertCallback<M>(mClass) {
                        // Errors are mapped the same way in every method here: a null body gives
                        // -2 "Server data exception", and a non-null body gives -1 with the
                        // connection message.
                        @Override
                        public void onError(Response<M> response) {
                            // The base callback's onError runs before the listener is told about
                            // the failure.
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            // A success is delivered only when isViewAttached returns true for
                            // this body, tag and params. Otherwise the response is dropped without
                            // any call to the listener.
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * The add*Params helpers decide from urlFor(tag), but the request goes to feedbackUrl(tag,
     * pathSuffix). So whether the blocks are added depends on the tag's base URL, not on the final
     * URL.
     */
    public <M extends BaseApiResponse> void getWithPath(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, String pathSuffix, Class<M> mClass, final ApiCallback listener) {
        addHwParams(ApiUrlResolver.urlFor(tag), params);
        addAdjustParams(ApiUrlResolver.urlFor(tag), params);
        addDanaParams(ApiUrlResolver.urlFor(tag), params);
        // These are the same common fields as get and postEncrypted. equip and device_id carry the
        // same value, and sdk_version is a fixed string.
        params.put("appid", AppInfo.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", android.os.Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", AppInfo.getAdId());
        params.put("app_version", AppInfo.getAppVersion());
        params.put("sdk_version", "3.2.3");
        params.put("token", UserInfoOperateUtil.getToken());
        //补充多包 包名传过去
        params.put("package_name",
                AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));

        // SignUtil2 signs everything put so far, including the __hw, _adjust and _dana_v2 blocks.
        // Anything added after this line would not be covered by the sign.
        params.put("sign", SignUtil2.sign(params));
        // For a GET, OkGo sends the map as query parameters on the feedback URL.
        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>get(ApiUrlResolver.feedbackUrl(tag, pathSuffix))
                    .tag(this)
                    .params(params)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * Adds no common device fields. Only the caller's params plus the encoded blocks are sent, and
     * they are signed with SignUtil rather than SignUtil2.
     */
    public <M extends BaseApiResponse> void postWithPath(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, String pathSuffix, Class<M> mClass, final ApiCallback listener) {
        addHwParams(ApiUrlResolver.urlFor(tag), params);
        addAdjustParams(ApiUrlResolver.urlFor(tag), params);
        addDanaParams(ApiUrlResolver.urlFor(tag), params);
        // For the Mycard notify tag, the entry is cached under order_id. Its value is the
        // appendSuffix URL, a "#", then the DATA value. If DATA is absent, Java concatenation adds
        // the text "null".
        if (tag == ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard) {
            //缓存当前订单的请求数据
            String urlStr = ApiUrlResolver.appendSuffix(tag, pathSuffix) + "#" + params.get("DATA");
            String orderId = params.get("order_id");
            // The entry is saved before the connectivity check, so on the offline branch it is
            // cleared again right away.
            OrderCache.save(orderId, urlStr);
        }
        // The sign is added after caching, so the cached string holds only the URL and DATA, not
        // the sign.
        params.put("sign", SignUtil.sign(params));

        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>post(ApiUrlResolver.appendSuffix(tag, pathSuffix))
                    .tag(this)
                    .params(params)
                    .headers("Accept", "application/json")
                    .isMultipart(false)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                            // On failure the whole OrderCache is cleared, not just this order's
                            // entry. On success only this order_id is removed.
                            if (tag == ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard) {
                                //当前请求失败，清除当前缓存数据
                                OrderCache.clear();
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                            if (tag == ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard) {
                                //当前请求成功，移除当前订单的缓存数据
                                OrderCache.remove(params.get("order_id"));
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
            // The offline path gets the same cache treatment as a failed request.
            if (tag == ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard) {
                //当前请求失败，清除当前缓存数据
                OrderCache.clear();
            }
        }
    }

    /**
     * Posts the caller's params to the given url with no common fields and no sign. The encoded
     * blocks are still decided by urlFor(tag), not by url.
     */
    public <M extends BaseApiResponse> void postToUrl(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, String url, Class<M> mClass, final ApiCallback listener) {
        addHwParams(ApiUrlResolver.urlFor(tag), params);
        addAdjustParams(ApiUrlResolver.urlFor(tag), params);
        addDanaParams(ApiUrlResolver.urlFor(tag), params);

        // The error and success handling is the same as in get. This method never touches
        // OrderCache.
        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>post(url)
                    .tag(this)
                    .params(params)
                    .headers("Accept", "application/json")
                    .isMultipart(false)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
        }
    }

    //BaseCodeApiResponse数据模型转 BaseApiResponse数据模型
    public <M extends BaseCodeApiResponse> void postJsonWithPath(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, String pathSuffix, Class<M> mClass, final ApiCallback listener) {
        // The body is sent as a JSON object rather than form fields, with no sign and no common
        // fields.
        addHwParams(ApiUrlResolver.urlFor(tag), params);
        addAdjustParams(ApiUrlResolver.urlFor(tag), params);
        addDanaParams(ApiUrlResolver.urlFor(tag), params);
        // Each entry is copied as a string value. If a put throws, the exception is printed and
        // that key is skipped while the rest are still sent.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only this method sets content-type instead of Accept; the JSON body comes from upJson.
        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>post(ApiUrlResolver.appendSuffix(tag, pathSuffix))
                    .tag(this)
                    .upJson(jsonObject)
                    .headers("content-type", "application/json")
                    .isMultipart(false)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                            if (tag == ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard) {
                                //当前请求失败，清除当前缓存数据
                                OrderCache.clear();
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            // The BaseCodeApiResponse body is converted to a BaseApiResponse: code
                            // goes to ret and msg is copied. The listener therefore gets a
                            // BaseApiResponse, and no other field of M is carried over.
                            BaseApiResponse baseApiResponse = new BaseApiResponse();
                            baseApiResponse.setMsg(response.body().getMsg());
                            baseApiResponse.setRet(response.body().getCode());
                            if (listener != null && listener.isViewAttached(baseApiResponse, tag, params)) {
                                listener.onLoadDataSuccess(tag, baseApiResponse, params);
                            }
                            // For the Mycard tag, this order's entry is removed on success and the
                            // whole cache is cleared on failure, the same as in postWithPath.
                            if (tag == ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard) {
                                //当前请求成功，移除当前订单的缓存数据
                                OrderCache.remove(params.get("order_id"));
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
            if (tag == ApiUrlResolver.RequestTag.Http_Tag_Notify_Mycard) {
                //当前请求失败，清除当前缓存数据
                OrderCache.clear();
            }
        }
    }

    /**
     * Adds the shared common fields and a SignUtil2 sign, then sends everything as query
     * parameters to urlFor(tag).
     */
    public <M extends BaseApiResponse> void get(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, Class<M> mClass, final ApiCallback listener) {
        addHwParams(ApiUrlResolver.urlFor(tag), params);
        addAdjustParams(ApiUrlResolver.urlFor(tag), params);
        addDanaParams(ApiUrlResolver.urlFor(tag), params);
        params.put("appid", AppInfo.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", android.os.Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", AppInfo.getAdId());
        params.put("app_version", AppInfo.getAppVersion());
        params.put("sdk_version", "3.2.3");
        params.put("token", UserInfoOperateUtil.getToken());
        //补充多包 包名传过去
        params.put("package_name",
                AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));
        // The sign comes after package_name, so every field above it is covered.
        params.put("sign", SignUtil2.sign(params));

        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>get(ApiUrlResolver.urlFor(tag))
                    .tag(this)
                    .params(params)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * Builds the same map as get but sends it as an encrypted form POST. The callbacks still
     * receive the plain map.
     */
    public <M extends BaseApiResponse> void postEncrypted(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, Class<M> mClass, final ApiCallback listener) {
        addHwParams(ApiUrlResolver.urlFor(tag), params);
        addAdjustParams(ApiUrlResolver.urlFor(tag), params);
        addDanaParams(ApiUrlResolver.urlFor(tag), params);
        params.put("appid", AppInfo.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", android.os.Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", AppInfo.getAdId());
        params.put("app_version", AppInfo.getAppVersion());
        params.put("sdk_version", "3.2.3");
        params.put("token", UserInfoOperateUtil.getToken());
        //补充多包 包名传过去
        params.put("package_name",
                AppInfoHelper.getInstance().getPackageName(SdkGlobals.context));

        // 生成签名
        params.put("sign", SignUtil2.sign(params));

        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>post(ApiUrlResolver.urlFor(tag))
                    .tag(this)
                    .params(ParamEncryptor.encrypt(params))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * Builds a query-style string of resolution, versions, manufacturer, OS version, Wi-Fi state,
     * bundle name and id, and device id. It stores ParamEncoder's encoding of that string under
     * __hw.
     */
    public void addHwParams(String url, Map<String, String> params) {
        // Maps whose URL does not contain the user host are left unchanged.
        if (url.contains("https://user.gamehost.example")) {

            // __hw 参数，根据URL动态加上
            String text = "_res=" + AppInfo.getResolution() +
                    "&_appver=" + AppInfo.getAppVersion() +
                    "&_mfr=" + android.os.Build.MANUFACTURER +
                    "&_os=android" +
                    "&_osver=" + android.os.Build.VERSION.RELEASE +
                    "&_sdk=android" +
                    "&_sdkserver=3.2.3" +
                    "&terminal=android" +
                    "&_wifi=" + NetworkUtil.getWifiState(SdkGlobals.context) +
                    "&platform=android" +
                    "&bundle_name=" + AppInfo.getBundleName() +
                    "&bundle_id=" + AppInfo.getBundleId() +
                    "&did=" + UserInfoOperateUtil.getAppEquip();
            params.put("__hw", ParamEncoder.encode(text));
        }
    }

    /**
     * Sends a GET with no sign and no common fields. For the check-consume and send-order tags, it
     * also caches the full request URL under order_id.
     */
    public <M extends BaseApiResponse> void getOrderWithPath(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, String pathSuffix, Class<M> mClass, final ApiCallback listener) {
        addHwParams(ApiUrlResolver.urlFor(tag), params);
        addAdjustParams(ApiUrlResolver.urlFor(tag), params);
        addDanaParams(ApiUrlResolver.urlFor(tag), params);
        if (tag == ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order
                || tag == ApiUrlResolver.RequestTag.Htt_Tag_Send_Order) {
            // The cached URL already holds the encoded blocks, because they were added to params
            // above.
            String linkUrl = ApiUrlResolver.appendSuffix(tag, pathSuffix);
            // Joins the query with "&" when the suffix URL already has a "?", otherwise with "?".
            // For example, "…/order?x=1" with params a=b becomes "…/order?x=1&a=b", while
            // "…/order" becomes "…/order?a=b".
            if (linkUrl.contains("?")) {
                linkUrl += "&" + UrlQueryBuilder.build(params);
            } else {
                linkUrl += "?" + UrlQueryBuilder.build(params);
            }
            //缓存当前订单的请求数据
            String orderId = params.get("order_id");
            // The entry is saved before the connectivity check. The offline branch below then
            // clears the whole cache.
            OrderCache.save(orderId, linkUrl);
        }
        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>get(ApiUrlResolver.appendSuffix(tag, pathSuffix))
                    .tag(this)
                    .params(params)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                            // On failure the cache is cleared entirely, while a success removes
                            // only this order_id.
                            if (tag == ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order
                                    || tag == ApiUrlResolver.RequestTag.Htt_Tag_Send_Order) {
                                //当前请求失败，清除当前缓存数据
                                OrderCache.clear();
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                            if (tag == ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order
                                    || tag == ApiUrlResolver.RequestTag.Htt_Tag_Send_Order) {
                                //当前请求成功，移除当前订单的缓存数据
                                OrderCache.remove(params.get("order_id"));
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }

            if (tag == ApiUrlResolver.RequestTag.Htt_Tag_Check_Consume_Order
                    || tag == ApiUrlResolver.RequestTag.Htt_Tag_Send_Order) {
                //当前请求失败，清除当前缓存数据
                OrderCache.clear();
            }
        }
    }

    /**
     * Encodes terminal, bundle name, bundle id, appid and device id into _dana_v2, but only for
     * URLs containing the user host.
     */
    public void addDanaParams(String url, Map<String, String> params) {
        if (url.contains("https://user.gamehost.example")) {
            // _dana_v2 参数，根据URL动态加上
            String text = "terminal=android" +
                    "&bundle_name=" + AppInfo.getBundleName() +
                    "&bundle_id=" + AppInfo.getBundleId() +
                    "&appid=" + AppInfo.getAppId() +
                    "&did=" + UserInfoOperateUtil.getAppEquip();

            params.put("_dana_v2", ParamEncoder.encode(text));
        }
    }

    /**
     * Posts the caller's params unchanged to urlFor(tag): no common fields, no sign and no encoded
     * blocks. It reports to a RealApiCallback using the same -1 and -2 convention.
     */
    public <M extends RealApiResponse> void postReal(final Map<String, String> params, final ApiUrlResolver.RequestTag tag, Class<M> mClass, final RealApiCallback listener) {
        // Uses the same offline short-circuit as the other methods, so the listener hears -1
        // without a request.
        if (NetworkUtil.isNetworkAvailable(SdkGlobals.context)) {
            //网络正常
            OkGo.<M>post(ApiUrlResolver.urlFor(tag))
                    .tag(this)
                    .params(params)
                    .execute(new ConvertCallback<M>(mClass) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (listener != null) {
                                if (response.body() == null) {
                                    listener.loadDataFail(tag, -2, params, "Server data exception");
                                } else {
                                    listener.loadDataFail(tag, -1, params, "the internet connection failed");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (listener != null && listener.isViewAttached(response.body(), tag, params)) {
                                listener.onLoadDataSuccess(tag, response.body(), params);
                            }
                        }
                    });
        } else {
            //网络异常
            if (listener != null) {
                listener.loadDataFail(tag, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * Encodes appid, the stored GPS ad id and Adjust's adid into _adjust. A null adid becomes the
     * text "null" inside the string.
     */
    public void addAdjustParams(String url, Map<String, String> params) {
        // _adjust 参数，根据URL动态加上
        if (url.contains("https://user.gamehost.example")) {
            String text = "appid=" + AppInfo.getAppId() +
                    "&gps_adid=" + UserInfoOperateUtil.getGPSAdid() +
                    "&adid=" + Adjust.getAdid();
            params.put("_adjust", ParamEncoder.encode(text));
        }
    }
}
