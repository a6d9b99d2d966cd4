/*
 * Shows the user's earlier feedback as a paged list with pull-to-refresh and load-more, and opens
 * a detail screen when an item is tapped. initView sets up the refresh header and footer and an
 * adapter with no data, then starts the first load with requestDialog true; refresh and load-more
 * pass false. pageIndex is the shared state: the two listeners change it before calling
 * loadFeedBacks, and showFeedBackList reads it to decide whether the response replaces the list or
 * is appended.
 */
package app.login.feedback;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;
import app.feedback.presenter.FeedBackPresenter;
import app.feedback.view.FeedBackView;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.bean.ReplyBean;
import com.app.login_ky.ui.custom.adapter.FeedBackListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 历史反馈列表
 * <p>
 * (历史反馈二级界面 ， 一级界面是 FeedBackSubmitFragment)
 * */
public class FeedBackListFragment extends BaseFragment implements View.OnClickListener , FeedBackView{

    View rootView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeedBackListAdapter adapter;

    /**
     * 1 is the first page; showFeedBackList treats any result arriving while this is 1 as a full
     * replacement.
     */
    private int pageIndex = 1;
    /**
     * Every request asks for 10 items.
     */
    private int pageSize = 10;

    private FeedBackPresenter presenter;
    private  View backView;

    public FeedBackListFragment(FragmentHost mSupportDialog) {
        super(mSupportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = ViewInflater.getInstance().inflate(mContext , ResUtil.getLayout("ky_check_feedbck_fragment") );
        viewHolder.addView( rootView );

        initView();
    }

    /**
     * 初始化页面视图
     */
    public void initView() {

        rootView.findViewById( ResUtil.getId("delete_bt") ).setOnClickListener( this );
        backView = rootView.findViewById( ResUtil.getId("back_ib") );
        backView.setOnClickListener( this );
        // The back button is made visible in code, so it shows on this screen whatever the layout
        // sets.
        backView.setVisibility( View.VISIBLE );
        recyclerView = rootView.findViewById( ResUtil.getId("question_recyclerView") );

        // refresh layout
        ClassicsHeader.REFRESH_HEADER_PULLING = "pull refresh";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "refreshing...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "loading...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "release immediately refresh";
        ClassicsHeader.REFRESH_HEADER_FINISH = "refresh complete";
        ClassicsHeader.REFRESH_HEADER_FAILED = "refresh fail";

        refreshLayout = rootView.findViewById( ResUtil.getId("refreshLayout") );

        // The header texts assigned above are static fields, so they take effect here when this
        // ClassicsHeader is built and for any built after it.
        refreshLayout.setRefreshHeader(new ClassicsHeader( mContext ));
        refreshLayout.setRefreshFooter(new ClassicsFooter( mContext ));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 before loading is what makes showFeedBackList replace the list
                // and finish the refresh animation.
                pageIndex = 1;
                loadFeedBacks( false );
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, for example from 1 to 2, so the response is
                // appended and the load-more footer is finished.
                pageIndex ++;
                loadFeedBacks( false );
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager( mContext ));

        // Starts with no data; the first response fills it through setData.
        adapter = new FeedBackListAdapter(null, new FeedBackListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CheckFeedBackBean.ItemsBean questionBean) {

                start( FeedBackDetailFragment.newInstance( questionBean.getId() , mSupportDialog ) );
            }
        });
        recyclerView.setAdapter( adapter );

        presenter = new FeedBackPresenter( this );
        // Only this first load passes true for requestDialog; refresh and load-more pass false.
        loadFeedBacks( true );

    }

    @Override
    public void onClick(View view) {
        if( view.getId() == ResUtil.getId("delete_bt") ){
            mSupportDialog.onDialogDismiss();
        }else  if( view.getId() == ResUtil.getId("back_ib") ){
            pop();
        }
    }

    /**
     *  显示反馈列表
     */
    @Override
    public void showFeedBackList(List<CheckFeedBackBean.ItemsBean>  items) {
        // The branch depends on pageIndex, not on which gesture started the load: after two
        // load-mores pageIndex is 3 and the items are appended, while a refresh resets it to 1 and
        // the items replace the list.
        if ( pageIndex == 1 ){
            refreshLayout.finishRefresh();
            adapter.setData( items );
        }else {
            // true reports the load-more as successful to the refresh layout.
            refreshLayout.finishLoadMore( true );
            adapter.addData( items );
        }
    }

    @Override
    public void showQuestionTypes(List<QuestionType> questionTypes) {
    }

    @Override
    public void showSubmitSuccess() {
    }

    @Override
    public void showFeedBackDetail(FeedBackDetail feedBackDetail) {

    }

    @Override
    public void showReplies(List<ReplyBean> replyList) {

    }

    /**
     * No arguments are needed, because the list is loaded by page only.
     */
    public static FeedBackListFragment newInstance( FragmentHost mSupportDialog ){
        return new FeedBackListFragment( mSupportDialog );
    }

    /**
     * 加载反馈列表
     */
    private void loadFeedBacks( boolean requestDialog ){
        // Sends the current page number and size, so callers must set pageIndex before calling.
        presenter.loadFeedbackList( pageIndex , pageSize , requestDialog );
    }

}
