package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The picture upload reply: the id to send as the feedback's images. An empty one has a null id.
 */
public class PicUpload extends BaseApiResponse<PicUpload> {
    private String id;

    public String getId() {
        return id;
    }
}
