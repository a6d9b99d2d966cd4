package testsupport;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.util.ResUtil;
import app.widget.FragmentHost;

import com.app.commom_ky.base.BaseFragment;
import com.app.commom_ky.base.SdkBaseConfig;

import org.robolectric.Robolectric;

import java.util.function.Function;

/**
 * Hosts one page the way LoginHomeActivity hosts its pages (its layout, the page in fl_container),
 * over a game activity, for pages whose own host can't be built yet.
 */
public class PageHost extends SdkBaseConfig {
    private final Function<FragmentHost, BaseFragment> page;
    public final Activity game;

    private PageHost(Activity game, Function<FragmentHost, BaseFragment> page) {
        super(game);
        this.game = game;
        this.page = page;
    }

    public static PageHost open(Function<FragmentHost, BaseFragment> page) {
        PageHost host = new PageHost(Robolectric.buildActivity(Activity.class).setup().get(), page);
        host.show();
        return host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_login_home_activity"));
        loadRootHolder(findViewById(ResUtil.getId("fl_container")), page.apply(this));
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
