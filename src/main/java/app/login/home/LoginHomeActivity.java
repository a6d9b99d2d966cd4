/*
 * Hosts one SDK screen in a container layout, chosen by a numeric screen type. getInstance keeps
 * one shared instance built from the first caller's activity and type, and clearInstance drops it
 * so the next call builds a new one. onCreate sets the layout, and onStart calls
 * showLoginFragment, which finds the container and loads the fragment that matches loginType.
 */
package app.login.home;

import com.app.login_ky.ui.dialog.KyFloatWebViewFragment;
import com.app.login_ky.ui.login.LoginFragment;

import app.util.ResUtil;
import app.feedback.ui.CustomHomeFragment;
import app.login.feedback.FeedBackSubmitFragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.SdkBaseConfig;

public class LoginHomeActivity extends SdkBaseConfig {

    /**
     * Shared by getInstance until clearInstance sets it back to null.
     */
    private static LoginHomeActivity instance;

    /**
     * 界面类型
     */
    int loginType;

    /**
     * 展示界面的容器
     */
    LinearLayout container;

    /**
     * web地址
     */
    String webUrl;

    public LoginHomeActivity(Activity context, int loginType) {
        super(context);
        this.loginType = loginType;
    }

    /**
     * getInstance uses the two-argument constructor, so an instance obtained from it has no webUrl
     * unless the field is set some other way.
     */
    public LoginHomeActivity(Activity context, int loginType, String webUrl) {
        super(context);
        this.loginType = loginType;
        this.webUrl = webUrl;
    }


    /**
     * Arguments count only when no instance exists: after getInstance(a, 10001), a call of
     * getInstance(b, 10009) returns the first instance, still with type 10001.
     */
    public static LoginHomeActivity getInstance(Activity context, int loginType) {
        if (instance == null) {
            synchronized (LoginHomeActivity.class) {
                if (instance == null) {
                    instance = new LoginHomeActivity(context, loginType);
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void showLoginFragment() {
        // The container is looked up again on each call; it exists only after onCreate has set the
        // layout.
        container = findViewById(ResUtil.getId("fl_container"));
        // A type that matches no case loads nothing. 10001 and 10008 both load LoginFragment but
        // pass different mode values.
        switch (loginType) {
            case 10001:
                loadRootHolder(container, LoginFragment.newInstance(this, 1001));
                break;

            //  FeedBackSubmitFragment
            case 10009:
                loadRootHolder(container, FeedBackSubmitFragment.newInstance(this));
                break;

            // 自定义 CustomHomeFragment
            case 10010:
                loadRootHolder(container, CustomHomeFragment.newInstance(this));
                break;

            // KyFloatWebViewFragment
            case 10011:
                loadRootHolder(container, KyFloatWebViewFragment.newInstance(this, webUrl));
                break;

            case 10008:
                loadRootHolder(container, LoginFragment.newInstance(this, 1002));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout("ky_login_home_activity"));
    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, and after onCreate has set the layout that
        // holds fl_container.
        showLoginFragment();
    }


}
