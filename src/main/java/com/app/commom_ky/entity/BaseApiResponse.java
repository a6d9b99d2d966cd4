package com.app.commom_ky.entity;

/**
 * The SDK server's reply: {"ret": code, "msg": text, "data": payload}. A code of 0 is success.
 * Response classes name their payload type, e.g. {@code LoginBean extends BaseApiResponse<LoginBean>}.
 */
public class BaseApiResponse<T> {
    private int ret;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public int getCode() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
