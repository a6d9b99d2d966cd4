/*
 * Requests the FAQ list through ApiClient with an empty parameter map and hands the result to a
 * FaqView. loadFaq can show a loading view first, and the result comes back through the overridden
 * onLoadDataSuccess or loadDataFail. Both of those paths dismiss the loading view.
 */
package app.feedback.presenter2;

import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;

import app.login.feedback2.FaqView;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.login_ky.bean.Faq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqPresenter extends BasePresenter<FaqView> {

    public FaqPresenter(FaqView faqView) {
        super(faqView);
    }

    /**
     * 加载Faq列表
     */
    public void loadFaq(boolean showLoading) {
        if (showLoading) {
            getMvpView().showLoadingView();
        }

        Map<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        apiClient.get(params, RequestTag.Http_Tag_FAQ, Faq.class, this);
    }

    @Override
    public void loadDataFail(String errMsg) {
        super.loadDataFail(errMsg);
        // The loading view is dismissed here even when loadFaq(false) never showed it.
        getMvpView().dismissLoadView();
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_FAQ:
                getMvpView().dismissLoadView();
                List faqs = (List) response.getData();
                // The response data reaches the view as a raw List, with no element check in this
                // method.
                getMvpView().showFaqList(faqs);
                break;
        }

    }
}
