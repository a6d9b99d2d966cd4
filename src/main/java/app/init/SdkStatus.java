package app.init;

import app.SdkGlobals;
import app.login.home.LoginHomeActivity;
import app.login.usercenter.UserCenterActivity;
import app.sdk.helper.FloatBallManager;
import app.util.ActivityStack;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;

/**
 * The state of the SDK's login session, changed as the session starts, upgrades and ends.
 */
public class SdkStatus {

    /**
     * Ends the session: it is no longer a guest session to upgrade, and the next login home is
     * built anew.
     */
    public static void reset() {
        UserInfoOperateUtil.setUpgrade(false);
        LoginHomeActivity.clearInstance();
    }

    /**
     * A page logged the user out: the float ball goes too.
     */
    public static void onLogout() {
        reset();
        FloatBallManager.getInstance().hide(SdkGlobals.context);
    }

    /**
     * A login starts: the user counts as logged out until it succeeds.
     */
    public static void prepareLogin() {
        SdkGlobals.isLoggedIn = false;
    }

    /**
     * A login with no stored user starts from a new session.
     */
    public static void clearSession() {
        reset();
    }

    /**
     * The guest account was bound to a full account.
     */
    public static void onAccountUpgraded() {
        UserInfoOperateUtil.setUpgrade(false);
    }

    /**
     * The float ball was tapped: its panel is the user center, over the game's top activity.
     */
    public static void openFloatBallPanel() {
        new UserCenterActivity(ActivityStack.getTopActivity()).show();
    }
}
