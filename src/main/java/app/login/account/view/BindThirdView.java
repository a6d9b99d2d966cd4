/*
 * Receives the outcome of a third-party bind as the provider's channel number.
 */
package app.login.account.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface BindThirdView extends BaseView {
    /**
     * 展示绑定第三方账号回调
     * @param channel
     */
    void showBindThirdResult(int channel);
}
