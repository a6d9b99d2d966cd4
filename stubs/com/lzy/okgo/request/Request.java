/*
 * Stand-in for OkGo's GET and POST requests (see com.lzy.okgo.OkGo), sent with the client given to
 * OkGo. A GET carries its params in the query; a POST sends a JSON body (upJson), a multipart body
 * (when a file is added or isMultipart(true)) or a form.
 *
 * Stand-in setting: when the system property "sdk.server" holds a base URL such as
 * http://127.0.0.1:8080, every request goes to that server instead, with its own path and query.
 * This is how the tests and the example reach the stand-in game server (stubs/gameserver).
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Request<T> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean multipart;
    private String json;
    private Object tag;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T> params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public Request<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    public Request<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Request<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public Request<T> upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return this;
    }

    /**
     * A URL that can't be parsed fails like an unreachable server.
     */
    public void execute(final AbsCallback<T> callback) {
        okhttp3.Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> callback.onError(new Response<>(null)));
            return;
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            int retries;

            @Override
            public void onFailure(Call failed, IOException e) {
                if (retries++ < OkGo.getInstance().getRetryCount()) {
                    failed.clone().enqueue(this);
                } else {
                    mainHandler.post(() -> callback.onError(new Response<>(null)));
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response reply) {
                T body;
                try {
                    body = callback.convertResponse(reply);
                } catch (Throwable e) {
                    // A conversion error is dropped here, and onError gets only a null body,
                    // whereas OkGo's own error response also carries the exception.
                    body = null;
                }
                final Response<T> response = new Response<>(body);
                final boolean success = reply.isSuccessful() && body != null;
                mainHandler.post(() -> {
                    if (success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }
        });
    }

    private okhttp3.Request build() {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("sdk.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            // Only the scheme, host and port are replaced, so the path, such as /pay, and any
            // query stay. The property is read on every build, so a change to it applies to later
            // requests.
            httpUrl = httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (method.equals("GET")) {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(query.build()).get().build();
        }
        return builder.url(httpUrl).post(body()).build();
    }

    private RequestBody body() {
        if (json != null) {
            return RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        }
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                body.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file.getValue()));
            }
            return body.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return form.build();
    }
}
