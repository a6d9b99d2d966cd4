/*
 * Lets the user write a follow-up question for one feedback entry and send it through the
 * presenter. fillViewHolder inflates the layout and runs initView, which reads the entry id from
 * the arguments and wires the buttons. A submit tap first checks that the text is not empty, then
 * the click guard, then calls submitReply. On success showSubmitSuccess pops twice and starts a
 * new detail screen for the same id, which loads that entry again.
 */
package app.login.feedback;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.sdk.common.util.ClickGuard;
import app.util.ResUtil;
import app.feedback.presenter.FeedBackPresenter;
import app.feedback.view.FeedBackView;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.bean.ReplyBean;

import java.util.List;

/**
 * 追加询问
 * */
public class FeedBackInquiryFragment extends BaseFragment implements  View.OnClickListener ,  FeedBackView {

    View rootView;

    private EditText contentEdit;
    private Button submitButton;
    private FeedBackPresenter presenter;
    /**
     * Written by checkContent and read right after in onClick, so submitReply always sends the
     * text that was just checked.
     */
    private  String content;
    private int feedBackId;

    public FeedBackInquiryFragment(FragmentHost mSupportDialog) {
        super(mSupportDialog);
    }

    public static FeedBackInquiryFragment newInstance( int id , FragmentHost mSupportDialog ){
        FeedBackInquiryFragment fragment = new FeedBackInquiryFragment(mSupportDialog );
        Bundle args = new Bundle();
        args.putSerializable( "FEED_BACK_ID", id );
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 检查 提交内容
     * */
    private boolean checkContent(){
        boolean result = false;

        content = contentEdit.getText().toString();
        // Only the empty string is refused; the text is not trimmed, so an entry of two spaces
        // passes and is sent.
        if( content == null || content.equals("") ){
            showToast( ResUtil.getString("ky_feed_back_desc_not_empty") );
        }else {
            result = true;
        }

        return result;
    }

    private void initView(){

        // If there are no arguments, feedBackId stays 0 and both submission and the back
        // navigation use 0.
        if( getArguments() != null ){
            feedBackId = getArguments().getInt( "FEED_BACK_ID" );
        }

        rootView.findViewById( ResUtil.getId("delete_bt") ).setOnClickListener( this );
        rootView.findViewById( ResUtil.getId("back_ib") ).setOnClickListener( this );

        contentEdit = rootView.findViewById( ResUtil.getId("feedback_contion_edit_content"));

        submitButton = rootView.findViewById( ResUtil.getId("feedback_contion_btn_submit") );
        submitButton.setOnClickListener( this );

        presenter = new FeedBackPresenter( this );
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = ViewInflater.getInstance().inflate( mContext , ResUtil.getLayout("feedback_contion_inquiry_layout") );
        viewHolder.addView( rootView );
        initView();
    }

    @Override
    public void onClick(View view) {
        if( view.getId() == ResUtil.getId("delete_bt") ){
            mSupportDialog.onDialogDismiss();
        }else if ( view.getId() == ResUtil.getId("back_ib") ){
            pop();
            pop();
            start( FeedBackDetailFragment.newInstance( feedBackId , mSupportDialog ) );
        }else if (  view.getId() == ResUtil.getId("feedback_contion_btn_submit") ){
            // Validation runs before the click guard, so an empty entry shows its toast without
            // the guard being consulted.
            if( checkContent() ){
                //  防抖动
                if( ClickGuard.isFastClick() ){
                    return;
                }
                // The id is turned into text by concatenation, for example 42 becomes "42".
                presenter.submitReply( "" + feedBackId , content );
            }
        }
    }

    @Override
    public void showQuestionTypes(List<QuestionType> questionTypes) {

    }

    @Override
    public void showSubmitSuccess() {
        // Same double pop as the back button, so success and back both end on a newly built detail
        // screen for this id.
        pop();
        pop();
        start( FeedBackDetailFragment.newInstance( feedBackId , mSupportDialog ) );
    }

    @Override
    public void showFeedBackDetail(FeedBackDetail feedBackDetail) {

    }

    @Override
    public void showFeedBackList(List<CheckFeedBackBean.ItemsBean> items) {

    }

    @Override
    public void showReplies(List<ReplyBean> replyList) {

    }




}
