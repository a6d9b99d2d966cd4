package com.app.pay_ky.entity;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The create-order reply: the order made for a purchase, with the URL its payment is checked at.
 * The game hands the order id back to the checks and sends.
 */
public class PayOrderInfo extends BaseApiResponse<PayOrderInfo> {
    private String order_id;
    private String notify_url;

    public String getOrder_id() {
        return order_id;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
