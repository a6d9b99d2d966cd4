/*
 * Gson reads this from the JSON that UserInfoOperateUtil saved from a LoginBean, matching by field
 * name, so these six names must stay the same as LoginBean's. Only the login code and token change
 * here, through updateSetPwd.
 */
package com.app.commom_ky.entity.user;

/**
 * The stored login user: what auto-login and signed requests read back after a login.
 */
public class LoginInfoBean {
    private String user_id;
    private String username;
    private String show_name;
    private String login_code;
    private String token;
    private String account_type;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getLogin_code() {
        return login_code;
    }

    public void setLogin_code(String login_code) {
        this.login_code = login_code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount_type() {
        return account_type;
    }
}
