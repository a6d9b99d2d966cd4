package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * The find-account-by-phone reply, passed on to PhoneFindView.showPhoneFindResult.
 */
public class PhoneFindBean extends BaseApiResponse<PhoneFindBean> {
}
