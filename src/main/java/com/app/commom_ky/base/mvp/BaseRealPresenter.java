package com.app.commom_ky.base.mvp;

import app.net.url.ApiUrlResolver.RequestTag;

import com.app.commom_ky.base.callback.RealApiCallback;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.RealApiResponse;

import java.util.Map;

/**
 * A presenter of the real-name check: a successful check reply reaches
 * onLoadDataSuccess(tag, RealApiResponse, params), which reports it to onRealCheckComplete.
 */
public abstract class BaseRealPresenter<V extends BaseView> extends BasePresenter<V> implements RealApiCallback {

    public BaseRealPresenter(V mvpView) {
        super(mvpView);
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, RealApiResponse body, Map<String, String> params) {
        onRealCheckComplete(tag, body);
    }

    /**
     * A real-name reply that reaches the plain callback, as through ApiClient.get, goes the same
     * way as one from ApiClient.postReal.
     */
    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body, Map<String, String> params) {
        if (body instanceof RealApiResponse) {
            onLoadDataSuccess(tag, (RealApiResponse) body, params);
        } else {
            super.onLoadDataSuccess(tag, body, params);
        }
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body) {
    }

    public abstract void onRealCheckComplete(RequestTag tag, RealApiResponse response);
}
