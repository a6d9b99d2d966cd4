package testsupport;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.login.home.LoginHomeActivity;
import app.util.ResUtil;

import org.robolectric.Robolectric;

/**
 * The login home a game opens over its activity, with the steps the tests take on it.
 */
public class PageHost extends LoginHomeActivity {
    public final Activity game;

    private PageHost(Activity game, int loginType) {
        super(game, loginType);
        this.game = game;
    }

    public static PageHost open(int loginType) {
        PageHost host = new PageHost(Robolectric.buildActivity(Activity.class).setup().get(), loginType);
        host.show();
        return host;
    }

    public <T extends View> T find(String id) {
        return findViewById(ResUtil.getId(id));
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** Taps after the SDK's double-tap guard (half a second) has passed. */
    public void tap(String id) {
        tap(find(id));
    }

    public static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }
}
