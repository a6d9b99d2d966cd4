package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The close-feedback reply. Only its code and message are used.
 */
public class FindBackClose extends BaseApiResponse<Object> {
}
