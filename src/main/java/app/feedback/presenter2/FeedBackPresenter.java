/*
 * Turns feedback actions from a FeedbackView into ApiClient requests: submitting feedback,
 * replying, paging the user's feedback list, uploading a picture, fetching a thread's replies and
 * closing a thread. Each request builds a fresh string parameter map and passes a RequestTag, a
 * response class and this presenter as the callback. onLoadDataSuccess switches on that tag to
 * call the matching view method, and loadDataFail dismisses the loading view. Every request except
 * the picture upload sends the logged-in user's id.
 */
package app.feedback.presenter2;

import app.util.ResUtil;
import app.util.info.AppInfo;

import android.text.TextUtils;

import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;

import app.login.feedback2.FeedbackView;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindBackClose;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FeedBackPresenter extends BasePresenter<FeedbackView> {


    public FeedBackPresenter(FeedbackView feedbackView) {
        super(feedbackView);
    }

    /**
     * 用户提交反馈
     *
     * @param desc
     */
    public void postFeedBack(String images, String desc) {
        // A null or empty description stops before any request. This path also dismisses the
        // loading view, while postReply only shows the toast.
        if (TextUtils.isEmpty(desc)) {
            getMvpView().showToast(ResUtil.getString("ky_feed_back_desc_not_empty"));
            getMvpView().dismissLoadView();
            return;
        }
        getMvpView().showLoadingView();

        Map<String, String> params = new HashMap<>();
        // A new feedback is always sent with type "1", and the device model and OS release are
        // read from android.os.Build.
        params.put("type", "1");
        params.put("content", desc);
        params.put("images", images);
        params.put("device", android.os.Build.MODEL);
        params.put("os_version", android.os.Build.VERSION.RELEASE);
        GameRoleBean roleInfo = UserInfoOperateUtil.getGameRoleInfo();
        // With no stored game role, an empty GameRoleBean is used so that the ternaries below send
        // empty strings instead of null for server, role name and role id.
        if (roleInfo == null) {
            roleInfo = new GameRoleBean();
        }
        params.put("app_name", AppInfo.getAppName());
        params.put("server", roleInfo.getServername() != null ? roleInfo.getServername() : "");
        params.put("role_name", roleInfo.getRolename() != null ? roleInfo.getRolename() : "");
        params.put("role_id", roleInfo.getRoleid() != null ? roleInfo.getRoleid() : "");
        // getLoginUserInfo() is dereferenced with no null check, so a logged-in user is a
        // precondition here and in every method that reads user_id.
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());

        ApiClient apiClient = new ApiClient();
        // The response is parsed as AppCompatOperateBean, but the success branch for this tag does
        // not read its content.
        apiClient.postEncrypted(params, RequestTag.Http_Tag_Post_FeedBack, AppCompatOperateBean.class, this);
    }

    /**
     * 用户回复
     *
     * @param desc
     */
    public void postReply(String images, String desc, String id) {
        if (TextUtils.isEmpty(desc)) {
            getMvpView().showToast(ResUtil.getString("ky_feed_back_desc_not_empty"));
            return;
        }
        getMvpView().showLoadingView();

        Map<String, String> params = new HashMap<>();
        // id names the feedback thread being replied to. A reply's success goes to the same
        // showFeedbackSuccess as a new feedback.
        params.put("id", id);
        params.put("content", desc);
        params.put("images", images);
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());

        ApiClient apiClient = new ApiClient();
        apiClient.postEncrypted(params, RequestTag.Http_Tag_Post_FeedBack_reply, AppCompatOperateBean.class, this);
    }

    /**
     * 查询反馈
     */
    public void loadFeedBackList(int pageNo, int pageSize, boolean showLoading) {
        if (showLoading) {
            getMvpView().showLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        // Page number and size are sent as decimal strings, for example "1" and "30" from the
        // fragment's first request.
        params.put("page", pageNo + "");
        params.put("pageSize", pageSize + "");
        ApiClient apiClient = new ApiClient();
        apiClient.get(params, RequestTag.Http_Tag_Check_FeedBack, CheckFeedBackBean.class, this);
    }

    /**
     * 图片上传
     */
    public void uploadPic(File file) {
        getMvpView().showLoadingView();
        // Only the file is sent, with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient();
        apiClient.uploadFile(params, file, RequestTag.Http_Tag_PIC_UPLOAD, PicUpload.class, this);
    }

    /**
     * 反馈回复列表
     */
    public void loadReplyList(int id) {
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        ApiClient apiClient = new ApiClient();
        // The id goes both into the parameters and, converted to a string, into the path argument
        // of getWithPath.
        apiClient.getWithPath(params, RequestTag.Http_Tag_FeedBack_Reply_List, id + "", FindbackBean.class, this);
    }

    /**
     * 关闭反馈
     */
    public void closeFeedBack(int id) {
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        ApiClient apiClient = new ApiClient();
        apiClient.postEncrypted(params, RequestTag.Http_Tag_FeedBack_Close, FindBackClose.class, this);
    }

    @Override
    public void loadDataFail(String errMsg) {
        super.loadDataFail(errMsg);
        getMvpView().dismissLoadView();
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_PIC_UPLOAD:
                // Unlike the other branches, this one leaves the loading view open on success. The
                // view only gets a non-null PicUpload.
                PicUpload result = (PicUpload) response.getData();
                if (result != null) {
                    getMvpView().showPicUploadResult(result);
                }
                break;
            case Http_Tag_Check_FeedBack:
                getMvpView().dismissLoadView();
                // A null body skips showFeedbackList entirely, so the view gets no list for that
                // response.
                CheckFeedBackBean bean = (CheckFeedBackBean) response.getData();
                if (bean != null) {
                    getMvpView().showFeedbackList(bean.getItems());
                }
                break;
            case Http_Tag_Post_FeedBack:
                getMvpView().dismissLoadView();
                getMvpView().showFeedbackSuccess();
                break;
            case Http_Tag_Post_FeedBack_reply:
                getMvpView().dismissLoadView();
                getMvpView().showFeedbackSuccess();
                break;
            case Http_Tag_FeedBack_Reply_List:
                getMvpView().dismissLoadView();
                // FindbackBean is passed to the view without a null check.
                FindbackBean findBack = (FindbackBean) response.getData();
                getMvpView().showFindbackResult(findBack);
                break;
            case Http_Tag_FeedBack_Close:
                getMvpView().dismissLoadView();
                getMvpView().showFeedbackClosed();
                break;
        }

    }

}
