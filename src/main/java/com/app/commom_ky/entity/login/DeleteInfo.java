package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The account deletion info reply, passed on to DeleteAccountView.showDeleteInfo.
 */
public class DeleteInfo extends BaseApiResponse<DeleteInfo> {
}
