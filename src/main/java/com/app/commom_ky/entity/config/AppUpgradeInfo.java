package com.app.commom_ky.entity.config;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The app update check's reply. A null payload means no update is offered; is_force "1" makes the
 * update mandatory.
 */
public class AppUpgradeInfo extends BaseApiResponse<AppUpgradeInfo> {
    private String is_force;
    private String title;
    private String content;
    private String url;

    public String getIs_force() {
        return is_force;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
