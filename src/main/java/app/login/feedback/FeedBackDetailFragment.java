/*
 * Shows one feedback entry's title, description and reply thread inside a dialog host, and lets
 * the user go on to a follow-up question. The host calls fillViewHolder, which inflates the layout
 * and runs initView; initView reads the entry id from the arguments and asks the presenter for the
 * detail. The presenter answers through showFeedBackDetail, which records whether follow-ups are
 * allowed and only then requests the replies. That order matters because showReplies reads
 * canReply to decide whether to append the footer entry.
 */
package app.login.feedback;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;
import app.feedback.presenter.FeedBackPresenter;
import app.feedback.view.FeedBackView;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.bean.ReplyBean;
import com.app.login_ky.ui.custom.adapter.FeedBackDetailListAdapter;
import com.app.login_ky.view.MoreTextView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailFragment extends BaseFragment implements  View.OnClickListener , FeedBackView {

    View rootView;

    private TextView titleView;
    private MoreTextView descView;

    private RecyclerView recyclerView;
    private FeedBackDetailListAdapter adapter;
    /**
     * Handed to the adapter at construction and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<ReplyBean> replies = new ArrayList<>();
    private int feedBackId;
    /**
     * Stays false until showFeedBackDetail sets it from the server's can_reply value.
     */
    private boolean canReply = false;
    private FeedBackPresenter presenter;

    public FeedBackDetailFragment(FragmentHost mSupportDialog) {
        super(mSupportDialog);
    }

    private void initView(){

        rootView.findViewById( ResUtil.getId("delete_bt") ).setOnClickListener( this );
        rootView.findViewById( ResUtil.getId("back_ib") ).setOnClickListener( this );

        titleView = rootView.findViewById( ResUtil.getId("feec_back_detail_text_title") );
        descView = rootView.findViewById( ResUtil.getId("feec_back_detail_text_content") );
        recyclerView = rootView.findViewById( ResUtil.getId("feec_back_detail_recycleview") );
        LinearLayoutManager layoutManager =  new LinearLayoutManager( mContext );
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager );

        adapter = new FeedBackDetailListAdapter( replies );
        adapter.setOnFooterClickListener(new FeedBackDetailListAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick() {
                // Uses the feedBackId field at click time, so it is the id read from the arguments
                // in initView.
                start( FeedBackInquiryFragment.newInstance(  feedBackId  , mSupportDialog ) );
            }
        });
        recyclerView.setAdapter( adapter );

        View.inflate(mContext, ResUtil.getLayout( "feedback_reply_foot_layout"), null);

        // Without arguments feedBackId keeps its default of 0, and that 0 is what gets requested.
        if( getArguments() != null ){
            feedBackId = getArguments().getInt( "FEED_BACK_ID" );
        }

        presenter = new FeedBackPresenter( this );
        // Only the detail is requested here; the reply list is requested later from
        // showFeedBackDetail.
        presenter.loadFeedbackDetail( feedBackId );
    }

    @Override
    public void showReplies(List<ReplyBean> replyList) {

        // The list is emptied first, so each call replaces the thread rather than adding to it.
        replies.clear();
        replies.addAll( replyList );

        if ( canReply ){ // 如果是可以评论的，添加一个尾部
            // The placeholder goes last, after every real reply; when canReply is false the list
            // holds only the server replies.
            replies.add( new ReplyBean("3", "", "") );
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSubmitSuccess() {

    }

    @Override
    public void showFeedBackDetail(FeedBackDetail feedBackDetail) {
        titleView.setText( feedBackDetail.getTitle() );
        descView.setText(feedBackDetail.getDescription());
        // Any value other than "1", for example "0", clears the flag, so a later detail load can
        // take the permission away again.
        if( feedBackDetail.getCan_reply().equals("1")){  // 1-有追问权限
            canReply = true;
        }else {
            canReply = false;
        }
        // Requesting replies here, after canReply is set, is what makes the footer decision in
        // showReplies use the current permission.
        presenter.loadReplies( feedBackId ); //获取回复列表
    }

    @Override
    public void showQuestionTypes(List<QuestionType> questionTypes) {

    }

    @Override
    public void showFeedBackList(List<CheckFeedBackBean.ItemsBean> items) {

    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        // The view is sized from the dialog width and height dimension resources rather than
        // wrapping its content.
        int width = mContext.getResources().getDimensionPixelSize( ResUtil.getDimen("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize( ResUtil.getDimen("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = (new ViewGroup.LayoutParams(width, height));

        rootView = ViewInflater.getInstance().inflate( mContext , ResUtil.getLayout("ky_feed_back_detail_fragment") );
        viewHolder.addView( rootView , layoutParams );
        // initView runs after rootView exists, because every findViewById in it goes through
        // rootView.
        initView();
    }

    @Override
    public void onClick(View view) {
        if( view.getId() == ResUtil.getId("delete_bt") ){
            mSupportDialog.onDialogDismiss();
        }else if ( view.getId() == ResUtil.getId("back_ib") ){
            // Back pops twice and then starts a new FeedBackListFragment, so the list is rebuilt
            // and reloaded rather than resumed.
            pop();
            pop();
            start( FeedBackListFragment.newInstance( mSupportDialog ) );
        }else if( view.getId() == ResUtil.getId("feec_back_detail_img_spread") ){
        }
    }

    /**
     * Stores the id under "FEED_BACK_ID", the key initView reads it back from.
     */
    public static FeedBackDetailFragment newInstance( int id , FragmentHost mSupportDialog ){
        FeedBackDetailFragment fragment = new FeedBackDetailFragment(mSupportDialog );
        Bundle args = new Bundle();
        args.putSerializable( "FEED_BACK_ID", id );
        fragment.setArguments(args);
        return fragment;
    }


}
