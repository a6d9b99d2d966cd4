package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

/**
 * One feedback question type; as a reply, the data is the list of types.
 */
public class QuestionType extends BaseApiResponse<List<QuestionType>> {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
