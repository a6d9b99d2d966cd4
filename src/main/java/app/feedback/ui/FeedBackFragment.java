/*
 * Shows the logged-in user's feedback threads in a RecyclerView inside a SmartRefresh layout and
 * acts as the FeedbackView for a FeedBackPresenter. fillViewHolder inflates the layout, and
 * initView then wires the back button, header texts, refresh and load-more listeners, adapter and
 * presenter, and requests page 1. pageNo is shared state: the listeners set or advance it before
 * loadPage, and showFeedbackList reads it to choose between replacing and extending the list.
 * Tapping an item opens a detail fragment, and the back button opens the home fragment.
 */
package app.feedback.ui;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.presenter2.FeedBackPresenter;
import app.login.feedback2.FeedbackView;

import com.app.commom_ky.base.BaseSupportFragment;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;
import com.app.login_ky.ui.custom.adapter.FeedBackListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends BaseSupportFragment implements View.OnClickListener, FeedbackView {
    View rootView;
    private View backButton;

    private RecyclerView questionList;
    private RefreshLayout refreshLayout;
    private FeedBackListAdapter adapter;
    private FeedBackPresenter presenter;
    /**
     * pageNo starts at 1, and pageSize 30 is sent with every page request.
     */
    private int pageNo = 1;
    private int pageSize = 30;
    /**
     * The list is replaced by the returned list on page 1 and grows on later pages.
     */
    private List<CheckFeedBackBean.ItemsBean> feedBackList = new ArrayList<>();

    public FeedBackFragment(FragmentHost fragmentHost) {
        super(fragmentHost);
    }

    @Override
    public void fillViewHolder(ViewGroup parentContainer) {
        // The layout is found by name through ResUtil. initView looks views up in rootView, so it
        // must run after this inflation.
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayout("ky_float_custom_find_detail_fragment"));
        parentContainer.addView(rootView);
        initView();
    }

    public void initView() {
        backButton = rootView.findViewById(ResUtil.getId("ky_button_back"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        //问题列表
        questionList = rootView.findViewById(ResUtil.getId("question_recyclerView"));
        //设置默认刷新样式
        ClassicsHeader.REFRESH_HEADER_PULLING = "pull refresh";
        // These header texts are static fields, so they apply to every ClassicsHeader created
        // after this point, not just this fragment's.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "refreshing...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "loading...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "release immediately refresh";
        ClassicsHeader.REFRESH_HEADER_FINISH = "refresh complete";
        ClassicsHeader.REFRESH_HEADER_FAILED = "refresh fail";
        refreshLayout = rootView.findViewById(ResUtil.getId("refreshLayout"));
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes showFeedbackList take its replace branch.
                pageNo = 1;
                loadPage(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is advanced before the request, for example from 1 to 2, so the response
                // takes the append branch.
                pageNo++;
                loadPage(false);
            }
        });

        questionList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FeedBackListAdapter(feedBackList, new FeedBackListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CheckFeedBackBean.ItemsBean itemsBean) {
                // Opens the detail fragment for the tapped item, passing on the same dialog.
                start(FindBackDetailFragment.newInstance(itemsBean, mSupportDialog));
            }
        });
        questionList.setAdapter(adapter);
        presenter = new FeedBackPresenter(this);
        // The first page is requested with the loading view shown.
        loadPage(true);
        // Pull-to-refresh is switched off after the first request has started.
        refreshLayout.setEnableRefresh(false);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtil.getId("ky_button_back")) {
            // Back starts a new CustomHomeFragment.
            start(new CustomHomeFragment(mSupportDialog));
        }
    }

    @Override
    public void showFeedbackSuccess() {

    }

    @Override
    public void showFeedbackClosed() {

    }

    /**
     * 用户反馈列表
     */
    @Override
    public void showFeedbackList(List<CheckFeedBackBean.ItemsBean> items) {
        // For page 1 the refresh is finished and feedBackList is replaced by the returned list
        // itself, so later appends go into that same list. Later pages finish load-more and append
        // the items both to feedBackList and through the adapter's addData.
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
            feedBackList = items;
            adapter.setData(items);
        } else {
            refreshLayout.finishLoadMore(true);
            feedBackList.addAll(items);
            adapter.addData(items);
        }
    }

    @Override
    public void showPicUploadResult(PicUpload picUpload) {
    }

    @Override
    public void showFindbackResult(FindbackBean findbackBean) {

    }

    /**
     * The request always uses the current pageNo, so callers set it first.
     */
    private void loadPage(boolean showLoading) {
        presenter.loadFeedBackList(pageNo, pageSize, showLoading);
    }


}
