/*
 * Read-only protocol text page with a close icon, loaded by ProtocolDetailActivity. newInstance
 * stores the type in the arguments, and fillViewHolder adds the inflated layout at default size
 * before calling initView. initView then reads the type and picks the title and text from AppInfo.
 * Closing dismisses the whole host dialog rather than popping back to an earlier page.
 */
package app.login.protocol;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;
import app.util.info.AppInfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.BaseSupportFragment;

public class ProtocolContentFragment extends BaseSupportFragment implements View.OnClickListener{
    private View rootView;
    private ImageView closeImage;
    private TextView titleText,contentText;
    /**
     * Zero selects the game protocol text; any other value selects the subscribe protocol.
     */
    private int type;

    public ProtocolContentFragment(FragmentHost host) {
        super(host);
    }
    public static ProtocolContentFragment newInstance(FragmentHost host,int type) {
        ProtocolContentFragment fragment = new ProtocolContentFragment(host);
        Bundle b = new Bundle();
        b.putInt("type",type);
        fragment.setArguments(b);
        return fragment;
    }
    private void initView(){
        // Without arguments, type keeps its default 0, so the game protocol is shown.
        if(getArguments() !=null){
            type = getArguments().getInt("type");
        }
        titleText = rootView.findViewById(ResUtil.getViewId("activity_protocol_text_title"));
        closeImage = rootView.findViewById(ResUtil.getViewId("activity_protocol_img_close"));
        contentText = rootView.findViewById(ResUtil.getViewId("activity_protocol_detail_text_content"));
        closeImage.setOnClickListener(this);
        if(type == 0){
            titleText.setText(ResUtil.getStringId("ky_user_protocol_person"));
            contentText.setText(AppInfo.getGameProtocol());
        }
        else{
            titleText.setText(ResUtil.getStringId("ky_protocol_subscribe_user_tile"));
            contentText.setText(AppInfo.getSubscribeProtocol());
        }
    }
    @Override
    public void fillViewHolder(ViewGroup root) {
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_protocol_detail_fragment2"));
        root.addView(rootView);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The page has no back step; the close icon ends the dialog itself.
        if(v.getId() == ResUtil.getViewId("activity_protocol_img_close")){
            mSupportDialog.onDialogDismiss();
        }
    }
}
