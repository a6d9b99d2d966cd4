package com.app.pay_ky.entity;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The create-order reply: the order made for a purchase, with the URL its payment is checked at.
 */
public class PayOrderInfo extends BaseApiResponse<PayOrderInfo> {
    private String notify_url;

    public String getNotify_url() {
        return notify_url;
    }
}
