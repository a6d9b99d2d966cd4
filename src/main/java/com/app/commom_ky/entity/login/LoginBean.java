package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The login or bind reply: the logged-in account, and whether it is waiting to be deleted
 * (delete_account 1, with delete_msg to show).
 */
public class LoginBean extends BaseApiResponse<LoginBean> {
    private String user_id;
    private String username;
    private String show_name;
    private String login_code;
    private String token;
    private String account_type;
    private int delete_account;
    private String delete_msg;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public int getDelete_account() {
        return delete_account;
    }

    public String getDelete_msg() {
        return delete_msg;
    }
}
