package app.sdk.helper;

import com.app.login_ky.callback.Delegate;

/**
 * Hands the SDK's events for the game (such as 10011 with a page's URL) to the game's login
 * listener.
 */
public class GameEventSender {
    private static final GameEventSender instance = new GameEventSender();

    public static GameEventSender getInstance() {
        return instance;
    }

    public void send(int type, String data) {
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onSdkEvent(type, data);
        }
    }
}
