package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The account's email details reply, passed on to EmailDetailView.showEmailDetail.
 */
public class EmailDetailBean extends BaseApiResponse<EmailDetailBean> {
}
