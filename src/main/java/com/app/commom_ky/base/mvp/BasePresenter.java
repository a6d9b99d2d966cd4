package com.app.commom_ky.base.mvp;

import app.net.url.ApiUrlResolver.RequestTag;

import com.app.commom_ky.base.callback.ApiCallback;
import com.app.commom_ky.entity.BaseApiResponse;

import java.util.Map;

/**
 * A presenter is the callback of the requests it sends: a reply with code 0 reaches
 * onLoadDataSuccess(tag, body); any other code, and every failure, reaches loadDataFail.
 */
public abstract class BasePresenter<V extends BaseView> implements ApiCallback {
    private final V mvpView;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }

    public V getMvpView() {
        return mvpView;
    }

    public V getView() {
        return mvpView;
    }

    @Override
    public boolean isViewAttached(BaseApiResponse body, RequestTag tag, Map<String, String> params) {
        return mvpView != null;
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body, Map<String, String> params) {
        if (body.getCode() == 0) {
            onLoadDataSuccess(tag, body);
        } else {
            loadDataFail(tag, body.getCode(), params, body.getMsg());
        }
    }

    public abstract void onLoadDataSuccess(RequestTag tag, BaseApiResponse body);

    @Override
    public void loadDataFail(RequestTag tag, int code, Map<String, String> params, String message) {
        loadDataFail(message);
    }

    public void loadDataFail(String message) {
        mvpView.loadDataFail(message);
    }
}
