package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

/**
 * The reply list of one feedback entry.
 */
public class FindbackBean extends BaseApiResponse<FindbackBean> {
    private List<ReplyBean> replies;

    public List<ReplyBean> getReplies() {
        return replies;
    }
}
