/*
 * Fetches the account's bind modules and passes them to the view. requestModuleList posts an empty
 * encrypted request. On success the returned list is sorted by type string into one slot per kind:
 * email, mobile, Google, Facebook, Naver, Line and Twitter. The presenter then makes one
 * showModuleList call that includes the auth token. The loading view is closed on both success and
 * failure of that tag.
 */
package app.login.account.presenter;

import app.login.account.view.ModuleListView;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.UserModuleBean;

import java.util.HashMap;
import java.util.Map;

public class ModuleListPresenter extends BasePresenter<ModuleListView> {

    public ModuleListPresenter(ModuleListView mvpView) {
        super(mvpView);
    }

    public void requestModuleList() {
        getMvpView().showLoadingView();
        // No parameters are sent, and the response is parsed as UserModuleBean.
        new ApiClient().postEncrypted(new HashMap<>(), RequestTag.Http_Tag_Get_ModuleList, UserModuleBean.class, this);
    }

    @Override
    public void loadDataFail(RequestTag tag, int errorCode, Map<String, String> params, String html) {
        super.loadDataFail(tag, errorCode, params, html);
        switch (tag) {
            case Http_Tag_Get_ModuleList:
                // Other tags are left to the base class.
                getMvpView().dismissLoadView();
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_Get_ModuleList:
                // The loading view is closed before the null check, so an empty response still
                // ends the loading state but never calls showModuleList.
                getMvpView().dismissLoadView();
                UserModuleBean bean = (UserModuleBean) response.getData();
                if (bean != null) {
                    // Each slot stays null unless a module of its type appears, so the view
                    // receives null for every kind missing from the list.
                    UserModuleBean.FbUserModulesBean emailBean = null;
                    UserModuleBean.FbUserModulesBean phoneBean = null;
                    UserModuleBean.FbUserModulesBean googleBean = null;
                    UserModuleBean.FbUserModulesBean facebookBean = null;
                    UserModuleBean.FbUserModulesBean lineBean = null;
                    UserModuleBean.FbUserModulesBean naverBean = null;
                    UserModuleBean.FbUserModulesBean twitterBean = null;
                    // If two modules share a type, the later one wins. Types not listed are
                    // ignored. The type strings all differ, so a module fills at most one slot.
                    for (UserModuleBean.FbUserModulesBean module : bean.getFb_user_modules()) {
                        if (TextUtils.equals(module.getType(), "bind_email")) {
                            emailBean = module;
                        }
                        if (TextUtils.equals(module.getType(), "bind_mobile")) {
                            phoneBean = module;
                        }
                        if (TextUtils.equals(module.getType(), "bind_google")) {
                            googleBean = module;
                        }
                        if (TextUtils.equals(module.getType(), "bind_facebook")) {
                            facebookBean = module;
                        }
                        if (TextUtils.equals(module.getType(), "bind_naver")) {
                            naverBean = module;
                        }
                        if (TextUtils.equals(module.getType(), "bind_line")) {
                            lineBean = module;
                        }
                        if (TextUtils.equals(module.getType(), "bind_twitter")) {
                            twitterBean = module;
                        }
                    }
                    // The argument order puts Naver before Line, which matches the parameter order
                    // of ModuleListView.
                    getMvpView().showModuleList(emailBean, phoneBean, googleBean,
                            facebookBean, naverBean, lineBean, twitterBean, bean.getAuth_token());
                }
                break;
        }
    }
}
