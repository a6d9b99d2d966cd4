package com.app.commom_ky.base.mvp;

import app.net.url.ApiUrlResolver.RequestTag;

import com.app.commom_ky.base.callback.ApiCallback;
import com.app.commom_ky.entity.BaseApiResponse;

import java.util.Map;

/**
 * A presenter is the callback of the requests it sends: a reply with code 0 reaches
 * onLoadDataSuccess(tag, body, params) and then onLoadDataSuccess(tag, body); any other code, and
 * every failure, reaches loadDataFail.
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

    /**
     * A reply with a failure code goes to loadDataFail here, and is not delivered as a success.
     */
    @Override
    public boolean isViewAttached(BaseApiResponse body, RequestTag tag, Map<String, String> params) {
        if (mvpView == null) {
            return false;
        }
        if (body.getCode() != 0) {
            loadDataFail(tag, body.getCode(), params, body.getMsg());
            return false;
        }
        return true;
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body, Map<String, String> params) {
        onLoadDataSuccess(tag, body);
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
