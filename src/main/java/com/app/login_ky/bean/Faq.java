package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

/**
 * One FAQ entry; as a reply, the data is the list of entries.
 */
public class Faq extends BaseApiResponse<List<Faq>> {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
