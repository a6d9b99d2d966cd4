package com.app.commom_ky.base.callback;

import app.net.url.ApiUrlResolver.RequestTag;

import com.app.commom_ky.entity.RealApiResponse;

import java.util.Map;

/**
 * Hears the outcome of a real-name check request.
 */
public interface RealApiCallback extends ApiCallback {
    void onLoadDataSuccess(RequestTag tag, RealApiResponse body, Map<String, String> params);
}
