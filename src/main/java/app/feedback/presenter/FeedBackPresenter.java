/*
 * Sends the feedback screen's network requests and routes each reply back to a FeedBackView. Every
 * load or submit method builds a string map of parameters and hands it to a new ApiClient,
 * together with a request tag, a bean class and this presenter as the callback. On success,
 * onLoadDataSuccess switches on that tag, dismisses the loading view and passes the typed data to
 * the matching view method. On failure, loadDataFail dismisses the loading view. Each request
 * method shows the loading view first, except follow-up loadFeedbackList pages, so these two
 * callbacks are what close it.
 */
package app.feedback.presenter;

import app.util.ResUtil;

import android.text.TextUtils;

import app.feedback.view.FeedBackView;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.bean.ReplyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackPresenter extends BasePresenter<FeedBackView> {
    
    public FeedBackPresenter(FeedBackView mView) {
        super(mView);
    }

    /**
     * 加载问题类型列表
     */
    public void loadQuestionTypes() {
        // The type list needs no parameters. Its reply arrives under Http_Tag_Get_TypeList and is
        // cast to a list of QuestionType in onLoadDataSuccess.
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        ApiClient client = new ApiClient();
        client.get(params, ApiUrlResolver.RequestTag.Http_Tag_Get_TypeList, QuestionType.class, this);
    }

    /**
     * 加载回复列表
     * @param feedbackId 反馈ID
     */
    public void loadReplies(int feedbackId) {
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("feedback_id", feedbackId + "");
        ApiClient client = new ApiClient();
        // The id is sent twice: as feedback_id in the parameter map and as the path argument of
        // getWithPath. For example, id 42 gives feedback_id "42" and the path argument "42".
        client.getWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_FeedBack_Reply_List, feedbackId + "", ReplyBean.class, this);
    }

    @Override
    public void loadDataFail(String errorMsg) {
        // The base handling runs first and the loading view is dismissed afterwards, so a failed
        // request of any tag leaves no spinner.
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }

    @Override
    public void onLoadDataSuccess(ApiUrlResolver.RequestTag requestTag, BaseApiResponse response) {
        // A tag not listed in this switch gets no view call, and for it the loading view is not
        // dismissed here.
        switch (requestTag) {
            case Http_Tag_Post_FeedBack:
                getMvpView().dismissLoadView();
                getMvpView().showSubmitSuccess();
                break;
            case Http_Tag_Get_TypeList:
                getMvpView().dismissLoadView();
                // This cast is unchecked. The list element type depends on the bean class passed
                // with the same request tag in loadQuestionTypes.
                List<QuestionType> types = (List<QuestionType>) response.getData();
                getMvpView().showQuestionTypes(types);
                break;
            case Http_Tag_Check_FeedBack:
                getMvpView().dismissLoadView();
                CheckFeedBackBean result = (CheckFeedBackBean) response.getData();
                // A null body still dismisses the loading view, but the list already shown is left
                // unchanged.
                if (result != null) {
                    getMvpView().showFeedBackList(result.getItems());
                }
                break;
            case Http_Tag_FeedBack_Detail:
                getMvpView().dismissLoadView();
                FeedBackDetail detail = (FeedBackDetail) response.getData();
                if (detail != null) {
                    getMvpView().showFeedBackDetail(detail);
                }
                break;
            case Http_Tag_FeedBack_Reply_List:
                getMvpView().dismissLoadView();
                List<ReplyBean> replies = (List<ReplyBean>) response.getData();
                getMvpView().showReplies(replies);
                break;
            case Http_Tag_Post_Contion_FeedBack:
                getMvpView().dismissLoadView();
                // Only a response code of 0 counts as success. Any other code dismisses the
                // loading view without calling showSubmitSuccess.
                if (response.getCode() == 0) {
                    getMvpView().showSubmitSuccess();
                }
                break;
        }
    }



    /**
     * 提交回复
     * @param id 反馈ID
     * @param reply 回复内容
     */
    public void submitReply(String id, String reply) {
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("reply", reply);
        ApiClient client = new ApiClient();
        // Replies are posted through postEncrypted under Http_Tag_Post_Contion_FeedBack, whose
        // success case checks the response code.
        client.postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Post_Contion_FeedBack, AppCompatOperateBean.class, this);
    }

    /**
     * 加载反馈列表
     * @param page 当前页码
     * @param pagesize 每页数量
     * @param showLoading 是否显示加载框
     */
    public void loadFeedbackList(int page, int pagesize, boolean showLoading) {
        // Pass showLoading as false for follow-up pages so no loading dialog appears. The success case
        // still calls dismissLoadView either way.
        if (showLoading){
            getMvpView().showLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        // The user id is read from the stored login info, so this method expects a user to be
        // logged in.
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        params.put("page", page + "");
        // Page and size are sent as decimal strings, so page 2 and size 10 become "2" and "10".
        params.put("pageSize", pagesize + "");
        ApiClient client = new ApiClient();
        client.get(params, ApiUrlResolver.RequestTag.Http_Tag_Check_FeedBack, CheckFeedBackBean.class, this);

    }

    /**
     * 加载反馈详情
     * @param id 反馈ID
     */
    public void loadFeedbackDetail(int id) {
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        ApiClient client = new ApiClient();
        // Unlike loadReplies, the id travels only as the path argument, and the parameter map
        // stays empty.
        client.getWithPath(params, ApiUrlResolver.RequestTag.Http_Tag_FeedBack_Detail, id + "", FeedBackDetail.class, this);
    }

    /**
     * 提交反馈
     * @param typeId 问题类型
     * @param title 标题
     * @param description 描述
     * @param contact 联系方式
     */
    public void submitFeedback(String typeId, String title, String description, String contact) {
        // Validation runs before the loading view appears, so a rejected form shows one toast and
        // sends nothing. The title is checked before the description, so an empty title is
        // reported even if the description is also empty.
        if (TextUtils.isEmpty(title)) {
            getMvpView().showToast(ResUtil.getString("ky_feed_back_title_not_empty"));
            return;
        }
        if (TextUtils.isEmpty(description)) {
            getMvpView().showToast(ResUtil.getString("ky_feed_back_desc_not_empty"));
            return;
        }
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("type", typeId);
        params.put("title", title);
        params.put("description", description);
        // contact is not validated and is sent exactly as given.
        params.put("contact", contact);
        // When no game role is stored, server, role_name and role_id are sent as empty strings
        // rather than left out.
        GameRoleBean bean = UserInfoOperateUtil.getGameRoleInfo();
        params.put("server", bean != null ? bean.getServerid() : "");
        params.put("role_name", bean != null ? bean.getRolename() : "");
        params.put("role_id", bean != null ? bean.getRoleid() : "");
        ApiClient client = new ApiClient();
        client.postEncrypted(params, ApiUrlResolver.RequestTag.Http_Tag_Post_FeedBack, AppCompatOperateBean.class, this);
    }
}
