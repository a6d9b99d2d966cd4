/*
 * Dialog that hosts the agreement screen. On creation it sets the shared login container layout
 * and loads a ProtocolAgreeFragment bound to this dialog as its root content.
 */
package app.login.protocol;

import app.util.ResUtil;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseSupportDialog;

/**
 * 用户协议页面
 */
public class ProtocolActivity extends BaseSupportDialog {
    public ProtocolActivity(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_login_home_activity"));
        LinearLayout contentLinear = findViewById(ResUtil.getViewId("fl_container"));
        // The fragment gets this dialog as its host, so it can dismiss it or push detail pages
        // onto it.
        loadRootHolder(contentLinear, ProtocolAgreeFragment.newInstance(this));
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
    }

}
