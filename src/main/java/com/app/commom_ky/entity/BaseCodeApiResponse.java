package com.app.commom_ky.entity;

/**
 * The pay server's reply to a JSON post: {"code": code, "msg": text}.
 */
public class BaseCodeApiResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
