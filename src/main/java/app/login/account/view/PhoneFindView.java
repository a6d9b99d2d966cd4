/*
 * Receives the PhoneFindBean from an account lookup by phone number.
 */
package app.login.account.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.user.PhoneFindBean;

public interface PhoneFindView extends BaseView {
    void showPhoneFindResult(PhoneFindBean bean);
}
