/*
 * Builds the customer-service home page inside a dialog host and turns its four buttons into
 * navigation. Three of the buttons push a new page that shares the same host. The back button
 * dismisses the whole dialog instead of popping a page.
 */
package app.feedback.ui;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.commom_ky.base.BaseFragment;

/**
 * 客服主页Fragment
 */
public class CustomHomeFragment extends BaseFragment implements  View.OnClickListener {
    View rootView;

    public CustomHomeFragment(FragmentHost hostFragmentManager) {
        super(hostFragmentManager);
    }

    public static CustomHomeFragment newInstance(FragmentHost supportDialog) {
        return new CustomHomeFragment(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        // The layout is inflated and attached before initView runs, because initView looks up
        // every button in rootView.
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayout("ky_float_custom_home_fragment"));
        viewHolder.addView(rootView);
        initView();
    }

    public void initView(){
        rootView.findViewById(ResUtil.getId("ky_button_back")).setOnClickListener(this);
        // 寻找客服按钮
        Button findCustomButton = rootView.findViewById(ResUtil.getId("ky_button_find_custom"));
        findCustomButton.setOnClickListener(this);
        // 提问记录按钮
        Button questionRecordButton = rootView.findViewById(ResUtil.getId("ky_button_question_record"));
        questionRecordButton.setOnClickListener(this);
        // 常见问题按钮
        Button commonQuestionButton = rootView.findViewById(ResUtil.getId("ky_button_faq"));
        commonQuestionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ResUtil resolves IDs by name at run time, so they are not constant expressions. That is
        // why a chain of comparisons is used instead of a switch.
        if (v.getId() == ResUtil.getId("ky_button_find_custom")) {
            start(new FindCustomFragment(mSupportDialog));
        } else if (v.getId() == ResUtil.getId("ky_button_question_record")) {
            start(new FeedBackFragment(mSupportDialog));
        } else if (v.getId() == ResUtil.getId("ky_button_faq")) {
            start(FaqListFragment.newInstance(mSupportDialog));
        }else if (v.getId() == ResUtil.getId("ky_button_back")) {
            // The pages opened from here pop themselves on back, but back on this page closes the
            // dialog host.
            mSupportDialog.onDialogDismiss();
        }
    }
}
