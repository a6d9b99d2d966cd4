/*
 * Declares the two outcomes a login view is told about: a login with its credentials and result
 * bean, or a cancel.
 */
package com.app.login_ky.ui.login.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.login.LoginBean;

public interface LoginView extends BaseView {

    void login(String username, String pwd, LoginBean loginBean);

    void cancel();
}
