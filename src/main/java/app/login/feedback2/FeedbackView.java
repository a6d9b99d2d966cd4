/*
 * Callback contract for a feedback screen. A presenter reports the outcome of each
 * feedback-related request through its own method, and the view updates to match.
 */
package app.login.feedback2;

import com.app.commom_ky.base.mvp.BaseMvpView;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;

import java.util.List;

public interface FeedbackView extends BaseMvpView {


    //上传图片
    void showPicUploadResult(PicUpload bean);

    //申请找回账号
    void showFindbackResult(FindbackBean bean);

    //提交意见反馈成功
    void showFeedbackSuccess();

    //获取意见反馈列表
    void showFeedbackList(List<CheckFeedBackBean.ItemsBean> items);

    /**
     * Called when a question has been closed.
     */
    void showFeedbackClosed();
}
