package com.app.commom_ky.entity.phone;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The set-password reply: the new login code and token that replace the stored ones.
 */
public class PhoneSetPwdBean extends BaseApiResponse<PhoneSetPwdBean> {
    private String login_code;
    private String token;

    public String getLogin_code() {
        return login_code;
    }

    public String getToken() {
        return token;
    }
}
