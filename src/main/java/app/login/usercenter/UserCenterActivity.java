/*
 * Dialog that hosts the user center. onCreate sets the user center layout and loads a
 * UserCenterFragment, bound to this dialog, into its container as the root content.
 */
package app.login.usercenter;

import app.util.ResUtil;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseSupportDialog;

public class UserCenterActivity extends BaseSupportDialog {
    public UserCenterActivity(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_activity_user_center"));
        LinearLayout contentContainer = findViewById(ResUtil.getViewId("fl_container"));
        // Passing this dialog as the host lets the fragment dismiss it and push bind pages onto
        // it.
        loadRootHolder(contentContainer, UserCenterFragment.newInstance(this));
    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
    }
}
