/*
 * Agreement screen shown inside a support dialog. Confirm proceeds only when both check boxes are
 * ticked, and the two protocol links push a ProtocolDetailFragment onto the same host.
 * fillViewHolder inflates the layout and then calls initView to look up the views and wire the
 * listeners, so no view exists until the host has called fillViewHolder. onCheckedChanged keeps
 * two flags in step with the boxes, and checkAgreed reads them when confirm is pressed. Confirm
 * stores the agreement in ConfigReader and opens the login home dialog on the top activity, while
 * cancel asks the login callback to exit the game.
 */
package app.login.protocol;

import app.config.ConfigReader;
import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ActivityStack;
import app.util.LogUtil;
import app.util.ResUtil;
import app.login.home.LoginHomeActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.commom_ky.base.BaseSupportFragment;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;

/**
 * 协议界面
 */
public class ProtocolAgreeFragment extends BaseSupportFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View rootView;
    /**
     * These mirror the two check boxes and both start false, so confirm is refused until the user
     * has ticked each box and left it ticked.
     */
    private boolean userChecked = false, gameChecked = false;
    private TextView gameProtocolText,userProtocolText;
    private CheckBox gameCheckBox,userCheckBox;
    private Button cancelButton,confirmButton;
    public ProtocolAgreeFragment(FragmentHost host) {
        super(host);
    }
    public static ProtocolAgreeFragment newInstance(FragmentHost host) {
        ProtocolAgreeFragment fragment = new ProtocolAgreeFragment(host);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns true only when both flags are set. Otherwise it shows the protocol tip toast and
     * returns false; for example, game ticked and user unticked gives the toast.
     */
    private boolean checkAgreed(){
        if(userChecked && gameChecked){
            return true;
        }
        showToast(ResUtil.getStringId("ky_protocol_tips"));
        return false;
    }
    /**
     * Must run after rootView is inflated, because every lookup goes through it. Registering this
     * fragment as the listener routes all four clicks into onClick and both check changes into
     * onCheckedChanged.
     */
    private void initView(){
        gameProtocolText = rootView.findViewById(ResUtil.getViewId("protocol_fragment_text_game_protocol"));
        userProtocolText = rootView.findViewById(ResUtil.getViewId("protocol_fragment_text_user_protocol"));
        gameCheckBox = rootView.findViewById(ResUtil.getViewId("protocol_fragment_check_game"));
        userCheckBox = rootView.findViewById(ResUtil.getViewId("protocol_fragent_check_user"));
        cancelButton = rootView.findViewById(ResUtil.getViewId("protocol_fragent_btn_cancel"));
        confirmButton = rootView.findViewById(ResUtil.getViewId("protocol_fragent_btn_confirm"));

        gameProtocolText.setOnClickListener(this);
        userProtocolText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        gameCheckBox.setOnCheckedChangeListener(this);
        userCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        // The dialog size comes from dimension resources and is applied through these params when
        // the inflated view is added to the host root.
        int width = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_protocol"));
        root.addView(rootView,params);
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Boxes are told apart by resource id. A change on any other compound button leaves both
        // flags as they are.
        if(buttonView.getId() == ResUtil.getViewId("protocol_fragment_check_game")){
            gameChecked = isChecked;
        }
        else if(buttonView.getId() == ResUtil.getViewId("protocol_fragent_check_user")){
            userChecked = isChecked;
        }
    }

    @Override
    public void onClick(final View v) {
        if(v.getId() == ResUtil.getViewId("protocol_fragment_text_game_protocol")){
            // Type 0 makes the detail page show the game protocol and type 1 the user protocol.
            // The page is pushed onto this same dialog so that its back control can pop back to
            // this screen.
            start(ProtocolDetailFragment.newInstance(mSupportDialog,0));
        }
        else if(v.getId() == ResUtil.getViewId("protocol_fragment_text_user_protocol")){
            start(ProtocolDetailFragment.newInstance(mSupportDialog,1));
        }
        else if(v.getId() == ResUtil.getViewId("protocol_fragent_btn_cancel")) {
            // The global login callback may be null, so exitGame is called only when one is set.
            // The dialog is dismissed either way.
            BaseLoginCallBack mLoginCallBack = Delegate.mLoginCallBack;
            if (mLoginCallBack != null) {
                mLoginCallBack.exitGame();
            }
            mSupportDialog.onDialogDismiss();
        }
        else if(v.getId() == ResUtil.getViewId("protocol_fragent_btn_confirm")){
            if(!checkAgreed()){
                return;
            }
            // This point is reached only after checkAgreed has passed, so SW_PROTOOL_AGREE is
            // stored as 1 only once both boxes are ticked.
            mSupportDialog.onDialogDismiss();
            ConfigReader.putInt("SW_PROTOOL_AGREE",1);
            // The login home dialog needs a host activity. If the activity stack has none, only a
            // log line is written and no login dialog appears.
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity != null){
                new LoginHomeActivity(topActivity,10001).show();
            } else {
                LogUtil.log("获取栈顶Activity失败");
            }
        }
    }

}
