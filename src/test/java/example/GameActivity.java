/*
 * Logs in through SdkManager when created and reacts to the login callback. On success it shows
 * the float ball and opens the user center; on exit it finishes the activity; on SDK event 10011
 * it opens LoginHomeActivity with that event's data. onActivityResult forwards every result to the
 * SDK, which is how sign-in screens started for result report back.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.login.home.LoginHomeActivity;
import app.sdk.SdkManager;

import com.app.login_ky.callback.BaseLoginCallBack;

/**
 * The README's example: a game's activity calling the SDK (its Application, extending
 * app.init.SdkApplication, has started the SDK).
 */
public class GameActivity extends Activity {
    /**
     * One SdkManager serves both the login and the forwarding of results.
     */
    final SdkManager sdk = new SdkManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.login(new BaseLoginCallBack() {
            @Override
            public void onLoginSuccess(String userId, String token) {
                System.out.println("login " + userId + " " + token);
                // Both are called with this activity after login succeeds; GameActivityTest then
                // finds the float ball in it.
                sdk.showFloatBall(GameActivity.this);
                sdk.openUserCenter(GameActivity.this);
            }

            @Override
            public void onLoginChange() {
                System.out.println("login change");
            }

            @Override
            public void exitGame() {
                System.out.println("exit");
                finish();
            }

            @Override
            public void onSdkEvent(int eventType, String data) {
                System.out.println("event " + eventType + " " + data);
                // Only event 10011 opens a new login home, built with the event's data string.
                if (eventType == 10011) {
                    new LoginHomeActivity(GameActivity.this, 10011, data).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }
}
