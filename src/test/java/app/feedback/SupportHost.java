package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ResUtil;

import app.login.home.LoginHomeActivity;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.google.gson.Gson;

import gameserver.FeedbackEndpoints;
import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

import testsupport.SdkTest;

/**
 * The login home a game opens for customer service (10010) or feedback (10009), with the steps the
 * support tests take on it.
 */
public class SupportHost extends LoginHomeActivity {

    private SupportHost(Activity activity, int loginType) {
        super(activity, loginType);
    }

    /** Opens the login home of loginType over a game activity, then taps the ids given. */
    public static SupportHost open(int loginType, String... taps) {
        SupportHost host = new SupportHost(Robolectric.buildActivity(Activity.class).setup().get(), loginType);
        host.show();
        for (String id : taps) {
            host.click(id);
        }
        return host;
    }

    /** Logs a new user in, as a login stores it, and returns the user's token. */
    public static String login() {
        String token = UUID.randomUUID().toString();
        UserInfoOperateUtil.saveLoginUser(new Gson().fromJson(
                "{\"user_id\":\"u-" + token + "\",\"token\":\"" + token + "\"}", LoginBean.class));
        return token;
    }

    public static FeedbackEndpoints.Question question(String token, String content) {
        return SdkTest.server.feedback.add(Map.of("token", token, "type", "1", "title", "About " + content,
                "content", content, "app_name", "Demo Game", "server", "S1", "role_name", "Hero"));
    }

    public <V extends View> V view(String id) {
        return findViewById(ResUtil.getId(id));
    }

    public void click(String id) {
        view(id).performClick();
    }

    /** Clicks once ClickGuard's half second since the last guarded tap has passed. */
    public void clickAfterPause(String id) throws InterruptedException {
        Thread.sleep(500);
        click(id);
    }

    public void type(String id, String text) {
        this.<TextView>view(id).setText(text);
    }

    public String text(String id) {
        return this.<TextView>view(id).getText().toString();
    }

    public static String text(View root, String id) {
        return ((TextView) root.findViewById(ResUtil.getId(id))).getText().toString();
    }

    /** Waits for the list to hold count rows, and lays them out. */
    public static RecyclerView rows(RecyclerView list, int count) {
        SdkTest.idleUntil(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 4000);
        return list;
    }

    /** Waits for the current page to have the list, with count rows. */
    public RecyclerView rows(String id, int count) {
        SdkTest.idleUntil(() -> view(id) != null);
        return rows(this.<RecyclerView>view(id), count);
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks the picker was asked for with requestCode, and returns a picked file of size bytes. */
    public Intent pick(int requestCode, long size) throws Exception {
        assertEquals(requestCode, shadowOf(getOwnerActivity()).getNextStartedActivityForResult().requestCode);
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.getChannel().write(ByteBuffer.allocate(1), size - 1);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    public static void toast(String text) {
        SdkTest.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static GameServer.Request last(String path) {
        for (int i = SdkTest.server.requests.size() - 1; i >= 0; i--) {
            if (SdkTest.server.requests.get(i).path.equals(path)) {
                return SdkTest.server.requests.get(i);
            }
        }
        return null;
    }
}
