/*
 * Records each login callback as a string in events, in the order heard. install makes a new
 * instance the callback in Delegate.mLoginCallBack, replacing the previous one. Tests compare
 * entries such as "success <id> <token>", "change" and "exit".
 */
package testsupport;

import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's login listener, noting what it hears.
 */
public class GameCallback implements BaseLoginCallBack {
    /**
     * Copy-on-write, so a test can read the size and entries while callbacks append.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static GameCallback install() {
        GameCallback callback = new GameCallback();
        Delegate.mLoginCallBack = callback;
        return callback;
    }

    @Override
    public void onLoginSuccess(String userId, String token) {
        events.add("success " + userId + " " + token);
    }

    @Override
    public void onLoginChange() {
        events.add("change");
    }

    @Override
    public void exitGame() {
        events.add("exit");
    }

    @Override
    public void onSdkEvent(int eventType, String data) {
        events.add("event " + eventType + " " + data);
    }
}
