/*
 * Looks up an account by phone number. findAccountByPhone checks the input, opens the loading view
 * and posts the mobile and zone values encrypted. On success the loading view is closed and the
 * PhoneFindBean is passed to the view. A failure only closes the loading view.
 */
package app.login.account.presenter;

import app.login.account.view.PhoneFindView;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.ResUtil;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.PhoneFindBean;

import java.util.HashMap;
import java.util.Map;

public class PhoneFindPresenter extends BasePresenter<PhoneFindView> {

    public PhoneFindPresenter(PhoneFindView mvpView) {
        super(mvpView);
    }

    public void findAccountByPhone(String phone, String zone) {
        // An empty phone number returns before the loading view opens, so nothing needs
        // dismissing.
        if (TextUtils.isEmpty(phone)) {
            getMvpView().showToast(ResUtil.getString("ky_login_hint_input_phone"));
            return;
        }

        getMvpView().showLoadingView();

        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        // zone arrives with a leading prefix character that is stripped
        param.put("zone", zone.substring(1, zone.length()));
        new ApiClient().postEncrypted(param, RequestTag.Http_Tag_Phone_Find_Account, PhoneFindBean.class, this);
    }

    @Override
    public void loadDataFail(RequestTag tag, int errorCode, Map<String, String> params, String html) {
        super.loadDataFail(tag, errorCode, params, html);
        switch (tag) {
            case Http_Tag_Phone_Find_Account:
                getMvpView().dismissLoadView();
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_Phone_Find_Account:
                // The loading view is dismissed before the null check, so a missing bean leaves
                // the view without a result but not stuck loading.
                getMvpView().dismissLoadView();
                PhoneFindBean bean = (PhoneFindBean) response.getData();
                if (bean != null) {
                    getMvpView().showPhoneFindResult(bean);
                }
                break;
        }
    }
}
