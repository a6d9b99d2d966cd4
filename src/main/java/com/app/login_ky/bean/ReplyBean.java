package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

/**
 * One reply in a feedback thread (type "2" from the user, others from support; "3" is the local
 * "ask again" footer row); as a reply, the data is the list of replies.
 */
public class ReplyBean extends BaseApiResponse<List<ReplyBean>> {
    private String type;
    private String content;
    private String created_at;

    public ReplyBean(String type, String content, String created_at) {
        this.type = type;
        this.content = content;
        this.created_at = created_at;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
