package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

/**
 * The module list reply: the account's bind modules (email, phone, third-party logins) and the
 * auth token for changing them.
 */
public class UserModuleBean extends BaseApiResponse<UserModuleBean> {
    private List<FbUserModulesBean> fb_user_modules;
    private String auth_token;

    public List<FbUserModulesBean> getFb_user_modules() {
        return fb_user_modules;
    }

    public String getAuth_token() {
        return auth_token;
    }

    /**
     * One bind module, e.g. type "bind_email" or "bind_google", and whether it is bound.
     */
    public static class FbUserModulesBean {
        private String type;
        private boolean is_bind;
        private String email;
        private String mobile;

        public String getType() {
            return type;
        }

        public boolean is_bind() {
            return is_bind;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
