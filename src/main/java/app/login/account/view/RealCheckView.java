/*
 * Receives a real-name check result, and RealCheckPresenter passes state 1 on success.
 */
package app.login.account.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.login_ky.bean.RealBean;

public interface RealCheckView extends BaseView {

    /**
     * 展示实名制信息
     * @param states
     * @param realBean
     */
    void showRealCheckResult(int states, RealBean realBean);
}
