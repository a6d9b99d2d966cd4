package com.app.commom_ky.entity.pay;

/**
 * Pay-wide switches: which pay server takes orders (1 for the SDK server, otherwise the old pay
 * server) and the currency codes sent with orders.
 */
public class CurrencyBean {
    public static int py_sdk_server;

    public static final String KRW_TYPE = "KRW";
}
