package sdk.core.login.utils;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;

/**
 * The login the SDK keeps on the device for the next start.
 */
public class CacheUtil {

    /**
     * Forgets the stored login user, so the next login is not automatic.
     */
    public static void clear() {
        UserInfoOperateUtil.deleteLoginUser();
    }
}
