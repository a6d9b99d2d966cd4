package app.init;

import android.app.Application;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.net.ApiClient;
import app.net.HttpInit;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.ActivityStack;
import app.util.LogUtil;

import com.app.commom_ky.base.callback.ApiCallback;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's start: sets up its globals, the top-activity tracker and the HTTP client, then loads
 * the SDK config from the server and stores each of its keys as a setting (ConfigReader); its
 * py_sdk_server picks the server that takes orders (CurrencyBean).
 * SdkGlobals.appContext must hold the game's Application first.
 */
public class SdkInitTask implements ApiCallback {

    public void start() {
        Application application = (Application) SdkGlobals.appContext;
        SdkGlobals.context = application;
        SdkGlobals.prefs = new SdkGlobals.Prefs(application);
        ActivityStack.register(application);
        HttpInit.init(application);
        new ApiClient().get(new HashMap<>(), RequestTag.Http_Tag_Sdk_Init, SDKConfigBean.class, this);
    }

    @Override
    public boolean isViewAttached(BaseApiResponse body, RequestTag tag, Map<String, String> params) {
        return true;
    }

    /**
     * A text or number is stored as it is; a list or object as its JSON.
     */
    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body, Map<String, String> params) {
        JsonObject config = ((SDKConfigBean) body).getData();
        if (body.getCode() != 0 || config == null) {
            loadDataFail(tag, body.getCode(), params, body.getMsg());
            return;
        }
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            JsonElement value = entry.getValue();
            ConfigReader.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        CurrencyBean.py_sdk_server = ConfigReader.getInt("py_sdk_server");
    }

    @Override
    public void loadDataFail(RequestTag tag, int code, Map<String, String> params, String message) {
        LogUtil.log("SDK config not loaded: " + code + " " + message);
    }
}
