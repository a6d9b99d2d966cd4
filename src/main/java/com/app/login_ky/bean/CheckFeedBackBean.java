package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The feedback list reply: one page of the user's feedback.
 */
public class CheckFeedBackBean extends BaseApiResponse<CheckFeedBackBean> {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One feedback entry. It travels to the detail page in a Bundle, so it is Serializable.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private String type;
        private String status;
        private String content;
        private String created_at;
        private String app_name;
        private String server;
        private String role_name;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getServer() {
            return server;
        }

        public String getRole_name() {
            return role_name;
        }
    }
}
