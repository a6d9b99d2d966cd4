/*
 * Lists FAQ entries and opens a detail page for the one that is tapped. initView sets up the list
 * and its adapter, creates a FaqPresenter with this fragment as its view and asks it for the
 * entries. The presenter answers through showFaqList, which fills the adapter. A tapped entry's
 * title and content go into a new FaqDetailFragment on the same host.
 */
package app.feedback.ui;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.presenter2.FaqPresenter;
import app.login.feedback2.FaqView;
import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.bean.Faq;
import com.app.login_ky.ui.custom.adapter.FaqListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class FaqListFragment extends BaseFragment implements View.OnClickListener,FaqView {

    private RecyclerView recyclerView;
    private FaqListAdapter adapter;
    private FaqPresenter presenter;
    private RefreshLayout refreshLayout;
    View rootView;
    private View backButton;

    public FaqListFragment(FragmentHost hostFragmentManager) {
        super(hostFragmentManager);
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayout("ky_float_custom_faq_fragment"));
        viewHolder.addView(rootView);
        initView();
    }

    public void initView() {
        backButton = rootView.findViewById(ResUtil.getId("ky_button_back"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        // 初始化数据
        recyclerView = rootView.findViewById(ResUtil.getId("question_recyclerView"));
        refreshLayout = rootView.findViewById(ResUtil.getId("refreshLayout"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no list and gets its entries later in showFaqList.
        adapter = new FaqListAdapter(null, new FaqListAdapter.OnFaqClickListener() {
            @Override
            public void onFaqClick(Faq bean) {
                start(FaqDetailFragment.newInstance(mSupportDialog, bean.getTitle(), bean.getContent()));
            }
        });
        recyclerView.setAdapter(adapter);

        // The adapter is attached before the presenter is created and the load starts, so
        // showFaqList always has an adapter to fill when the reply arrives.
        presenter = new FaqPresenter(this);
        loadFaqs(true);
        // Pull-to-refresh is off, so the list loads once, with the loading view (showLoading true).
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId("ky_button_back")) {
            pop();
        }
    }

    public static FaqListFragment newInstance(FragmentHost fragmentHost) {
        return new FaqListFragment(fragmentHost);
    }

    private void loadFaqs(boolean showLoading) {
        // Only forwards the flag. Whether a loading view is shown is up to the presenter.
        presenter.loadFaq(showLoading);
    }


    @Override
    public void showFaqList(List<Faq> faqs) {
        // The refresh layout's indicator is ended before the adapter's list is replaced.
        refreshLayout.finishRefresh();
        adapter.setList(faqs);
    }
}
