package app.login.account.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ResUtil;
import app.util.info.AppInfo;
import app.widget.FragmentHost;
import app.widget.ViewInflater;

import com.app.commom_ky.base.BaseSupportFragment;

/**
 * An agreement opened from the login page, as the start stored it: type 2 the terms of service
 * (the game protocol), any other type the privacy policy (the user protocol). Back returns.
 */
public class AgreementFragment extends BaseSupportFragment {

    public AgreementFragment(FragmentHost host) {
        super(host);
    }

    public static AgreementFragment newInstance(FragmentHost host, int type) {
        AgreementFragment fragment = new AgreementFragment(host);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        int width = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_height"));
        View rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_protocol_detail"));
        root.addView(rootView, new ViewGroup.LayoutParams(width, height));
        boolean terms = getArguments().getInt("type") == 2;
        TextView title = rootView.findViewById(ResUtil.getId("fragment_protocol_detail_text_title"));
        TextView content = rootView.findViewById(ResUtil.getId("fragment_protocol_detail_text_content"));
        title.setText(ResUtil.getStringId(terms ? "ky_agreement_terms" : "ky_agreement_privacy"));
        content.setText(terms ? AppInfo.getGameProtocol() : AppInfo.getUserProtocol());
        rootView.findViewById(ResUtil.getId("fragment_protocol_detail_img_close")).setVisibility(View.GONE);
        rootView.findViewById(ResUtil.getId("ragment_protocol_detail_img_back")).setOnClickListener(v -> pop());
    }
}
