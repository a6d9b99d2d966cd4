package app.feedback.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.bean.ReplyBean;

import java.util.List;

/**
 * View contract for FeedBackPresenter. Each show method is called from the presenter's success
 * callback for the matching request.
 */
public interface FeedBackView extends BaseView {

 
    /**
     * 显示反馈提交成功
     */
    void showSubmitSuccess();

    /**
     * 显示反馈详情
     * @param feedBackDetail 反馈详情
     */
    void showFeedBackDetail(FeedBackDetail feedBackDetail);

    /**
     * 显示问题类型列表
     * @param types 类型列表
     */
    void showQuestionTypes(List<QuestionType> types);

    /**
     * 显示反馈列表
     * @param items 反馈列表
     */
    void showFeedBackList(List<CheckFeedBackBean.ItemsBean> items);

    /**
     * 显示回复列表
     * @param replies 回复列表
     */
    void showReplies(List<ReplyBean> replies);
}
