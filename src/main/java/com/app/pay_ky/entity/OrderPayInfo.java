/*
 * Holds a purchase request as private fields, each with one getter and one setter that store and
 * return the value unchanged. Nothing here validates, converts or defaults a field, so unset
 * strings read as null and purchase_type reads as 0.
 */
package com.app.pay_ky.entity;

/**
 * The game's purchase request: the product, the price, the game's order and role, and the URL the
 * game's server is notified at. The game fills it before paying.
 */
public class OrderPayInfo {
    /**
     * Each accessor pair touches only its own field, so setting one value leaves all the others as
     * they were.
     */
    private String google_pay_id;
    private String product_name;
    /**
     * The amount is text, so its format is whatever the setter was given; nothing parses it here.
     */
    private String pay_amount;
    private String notify_url;
    private String app_name;
    private String role_name;
    private String openuid;
    private String role_id;
    private String server_id;
    private String app_order_id;
    /**
     * The two extra fields are carried as they are, with no meaning given to them by this class.
     */
    private String app_extra1;
    private String app_extra2;
    /**
     * The only numeric field. An unset value reads as 0, not null, so 0 can't be told apart from
     * "never set".
     */
    private int purchase_type;

    public String getGoogle_pay_id() {
        return google_pay_id;
    }

    public void setGoogle_pay_id(String google_pay_id) {
        this.google_pay_id = google_pay_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getOpenuid() {
        return openuid;
    }

    public void setOpenuid(String openuid) {
        this.openuid = openuid;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public String getApp_extra1() {
        return app_extra1;
    }

    public void setApp_extra1(String app_extra1) {
        this.app_extra1 = app_extra1;
    }

    public String getApp_extra2() {
        return app_extra2;
    }

    public void setApp_extra2(String app_extra2) {
        this.app_extra2 = app_extra2;
    }

    public int getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
    }
}
