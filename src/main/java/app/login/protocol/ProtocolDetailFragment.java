/*
 * Protocol detail page pushed from the agreement screen onto the same dialog. newInstance stores
 * the type in the arguments. fillViewHolder inflates the layout at the dialog dimension size and
 * then calls initView, which reads the type, wires the close and back controls and fills the title
 * and text from AppInfo. The back control pops this page to return to the agreement screen, which
 * stays on the host underneath.
 */
package app.login.protocol;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;
import app.util.info.AppInfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.BaseSupportFragment;

/**
 * 协议通用详情界面
 */

public class ProtocolDetailFragment extends BaseSupportFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleText,contentText;
    private ImageButton closeButton;
    private ImageView backButton;
    private int type;
    public ProtocolDetailFragment(FragmentHost host) {
        super(host);
    }
    public static ProtocolDetailFragment newInstance(FragmentHost host,int type) {
        ProtocolDetailFragment fragment = new ProtocolDetailFragment(host);
        Bundle b = new Bundle();
        b.putInt("type",type);
        fragment.setArguments(b);
        return fragment;
    }
    private void initView(){
        // Missing arguments leave type at 0, which selects the game protocol.
        if(getArguments() !=null){
            type = getArguments().getInt("type");
        }
        closeButton = rootView.findViewById(ResUtil.getViewId("fragment_protocol_detail_img_close"));
        closeButton.setOnClickListener(this);
        // The close button is given a listener but made invisible, so the back control is the
        // visible way off this page. INVISIBLE still keeps its space in the layout.
        closeButton.setVisibility(View.INVISIBLE);

        contentText=rootView.findViewById(ResUtil.getViewId("fragment_protocol_detail_text_content"));
        titleText=rootView.findViewById(ResUtil.getViewId("fragment_protocol_detail_text_title"));
        backButton = rootView.findViewById(ResUtil.getViewId("ragment_protocol_detail_img_back"));
        backButton.setOnClickListener(this);
        // Type 0 shows the game protocol. Any other value, such as the 1 sent by the user link,
        // shows the user protocol.
        if(type == 0){
            titleText.setText(ResUtil.getStringId("ky_prtocol_detail_game_title"));
            contentText.setText(AppInfo.getGameProtocol());
        }
        else{
            titleText.setText(ResUtil.getStringId("ky_protocol_detail_user_tile"));
            contentText.setText(AppInfo.getUserProtocol());
        }
    }
    @Override
    public void fillViewHolder(ViewGroup root) {
        int width = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_protocol_detail"));
        root.addView(rootView,params);
        initView();
    }
    @Override
    public void onClick(final View v) {
        if(v.getId() == ResUtil.getViewId("fragment_protocol_detail_img_close")){
            mSupportDialog.onDialogDismiss();
        }else if(v.getId() == ResUtil.getViewId("ragment_protocol_detail_img_back")){
            // pop removes this page from the host and leaves the dialog open, unlike the close
            // branch above, which dismisses it.
            pop();
        }
    }

}
