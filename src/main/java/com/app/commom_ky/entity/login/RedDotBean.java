package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The red-dot reply: whether the float ball has news to flag. It is stored as it comes.
 */
public class RedDotBean extends BaseApiResponse<RedDotBean> {
    private int red_dot;
}
