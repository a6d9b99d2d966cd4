/*
 * Gson fills the three text fields by name from the reply's data; can_reply is kept as a string,
 * not as a boolean or a number.
 */
package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The feedback detail reply. can_reply "1" allows a follow-up question.
 */
public class FeedBackDetail extends BaseApiResponse<FeedBackDetail> {
    private String title;
    private String description;
    private String can_reply;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCan_reply() {
        return can_reply;
    }
}
