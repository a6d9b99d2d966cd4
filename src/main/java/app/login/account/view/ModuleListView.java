/*
 * Receives the account's bind modules split by kind, together with the auth token from the same
 * response.
 */
package app.login.account.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.user.UserModuleBean.FbUserModulesBean;

public interface ModuleListView extends BaseView {

    /**
     * ModuleListPresenter passes null for each kind absent from the server list. Naver comes
     * before Line in the parameter order.
     */
    void showModuleList(FbUserModulesBean emailBean,
                        FbUserModulesBean phoneBean,
                        FbUserModulesBean googleBean,
                        FbUserModulesBean facebookBean,
                        FbUserModulesBean naverBean,
                        FbUserModulesBean lineBean,
                        FbUserModulesBean twitterBean,
                        String authToken);
}
