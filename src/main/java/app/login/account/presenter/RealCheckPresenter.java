/*
 * Runs a real-name check. checkRealName sends a GET with the user name and a hash derived from it.
 * Every result from the BaseRealPresenter callbacks closes the loading view, and success shows
 * state 1 with the returned RealBean.
 */
package app.login.account.presenter;

import app.login.account.view.RealCheckView;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.SignUtil;

import android.content.Context;

import com.app.commom_ky.base.mvp.BaseRealPresenter;
import com.app.commom_ky.entity.RealApiResponse;
import com.app.login_ky.bean.RealBean;

import java.util.HashMap;
import java.util.Map;

public class RealCheckPresenter extends BaseRealPresenter<RealCheckView> {

    public RealCheckPresenter(RealCheckView mvpView) {
        super(mvpView);
    }


    @Override
    public void onLoadDataSuccess(RequestTag tag, RealApiResponse response, Map<String, String> params) {
        super.onLoadDataSuccess(tag, response, params);
        // No tag check is made here, so any success this presenter receives is shown as a
        // real-name result.
        getView().dismissLoadView();
        getView().showRealCheckResult(1, (RealBean) response.getData());
    }

    @Override
    public void loadDataFail(RequestTag tag, int errorCode, Map<String, String> params, String html) {
        super.loadDataFail(tag, errorCode, params, html);
        // The loading view is dismissed for every tag before the switch, and the
        // Http_Tag_Real_Check case adds nothing.
        getView().dismissLoadView();
        switch (tag) {
            case Http_Tag_Real_Check:
                break;
        }
    }

    @Override
    public void onRealCheckComplete(RequestTag tag, RealApiResponse response) {

    }

    public void checkRealName(Context context, String userName) {
        getView().showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", userName);
        // The hash covers the user name joined to a fixed suffix with "|", so the request carries
        // both the name and a value derived from it.
        params.put("hash", SignUtil.hash(userName + "|YOUR_HASH_SALT"));
        new ApiClient().get(params, RequestTag.Http_Tag_Real_Check, RealBean.class, this);
    }
}
