package com.app.commom_ky.base.callback;

import app.net.url.ApiUrlResolver.RequestTag;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.Map;

/**
 * Hears the outcome of an ApiClient request, with the request's tag and params.
 */
public interface ApiCallback {
    /**
     * @return whether the result is still wanted; when false, it is dropped
     */
    boolean isViewAttached(BaseApiResponse body, RequestTag tag, Map<String, String> params);

    void onLoadDataSuccess(RequestTag tag, BaseApiResponse body, Map<String, String> params);

    /**
     * @param code -1 when the network failed, -2 when the reply could not be read, else the
     *             server's own code
     */
    void loadDataFail(RequestTag tag, int code, Map<String, String> params, String message);
}
