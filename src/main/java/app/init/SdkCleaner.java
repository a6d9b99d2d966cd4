package app.init;

import com.app.login_ky.callback.Delegate;
import com.lzy.okgo.OkGo;

/**
 * Clears the SDK's session before a restart: requests still under way are dropped, the game's
 * login listener is forgotten and the session's state is reset.
 */
public class SdkCleaner {

    public void clean() {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        Delegate.mLoginCallBack = null;
        SdkStatus.reset();
    }
}
