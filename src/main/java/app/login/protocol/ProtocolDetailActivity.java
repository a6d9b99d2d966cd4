/*
 * Dialog that shows one protocol text. It keeps the type given to its constructor and, in
 * onCreate, passes it to a ProtocolContentFragment loaded into the container layout.
 */
package app.login.protocol;

import app.util.ResUtil;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseSupportDialog;

public class ProtocolDetailActivity extends BaseSupportDialog {
    /**
     * Set in the constructor, before onCreate reads it. Zero selects the game protocol and other
     * values select the subscribe protocol.
     */
    private int protocolType = 0;
    LinearLayout contentContainer;

    public ProtocolDetailActivity(Activity activity, int type) {
        super(activity);
        protocolType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_activity_protocol_detail"));
        contentContainer = findViewById(ResUtil.getViewId("protocol_detail_linear_container"));
        loadRootHolder(contentContainer, ProtocolContentFragment.newInstance(this,protocolType));
    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
    }
}
