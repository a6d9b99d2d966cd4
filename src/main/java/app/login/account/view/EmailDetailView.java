/*
 * Declares the callback a view uses to display an EmailDetailBean.
 */
package app.login.account.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.user.EmailDetailBean;

public interface EmailDetailView extends BaseView {

    /**
     * 展示邮箱信息
     * @param emailDetailBean
     */
    void showEmailDetail(EmailDetailBean emailDetailBean);
}
