/*
 * Shows one FAQ entry's title and body, which newInstance passes in through the fragment's
 * argument Bundle. initView copies the two strings into fields and then onto two text views, and
 * the back button pops the page.
 */
package app.feedback.ui;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.BaseFragment;

public class FaqDetailFragment extends BaseFragment implements View.OnClickListener {
    View rootView;
    /**
     * The empty defaults keep both text views blank when the page is built without arguments, for
     * example through the public constructor.
     */
    String title = "";
    String content = "";

    public FaqDetailFragment(FragmentHost hostFragmentManager) {
        super(hostFragmentManager);
    }

    public static FaqDetailFragment newInstance(FragmentHost fragmentHost, String title, String content) {
        FaqDetailFragment faqDetailFragment = new FaqDetailFragment(fragmentHost);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        faqDetailFragment.setArguments(bundle);
        return faqDetailFragment;
    }


    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayout("ky_faq_detail_fragment"));
        viewHolder.addView(rootView);
        initView();
    }

    public void initView() {
        if (getArguments() != null) {
            // The second argument is returned when the key has no value, so a Bundle without
            // "title" or "content" still yields "" rather than null.
            title = getArguments().getString("title", "");
            content = getArguments().getString("content", "");
        }
        rootView.findViewById(ResUtil.getId("ky_button_back")).setOnClickListener(this);

        TextView faq_detail_text_title = rootView.findViewById(ResUtil.getId("faq_detail_text_title"));
        TextView faq_detail_text_con = rootView.findViewById(ResUtil.getId("faq_detail_text_con"));
        faq_detail_text_title.setText(title);
        faq_detail_text_con.setText(content);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId("ky_button_back")) {
            // Returns to the page below this one, which is the FAQ list when the page was opened
            // from there.
            pop();
        }
    }
}
