/*
 * Builds GameActivity, ticks both protocol checkboxes and confirms, then starts the login and
 * picks guest login on the login home dialog. It then waits for the dialog holding
 * ky_flost_webview, checks the user-center URL that web view loaded, and checks that the float
 * ball was added to the game activity.
 */
package example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import app.config.ConfigReader;
import app.util.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.PageHost;
import testsupport.SdkTest;

/**
 * Runs the README's example in the test host (testsupport.TestGame) against the stand-in server,
 * playing the player: agree to the protocol, log in as a guest.
 */
public class GameActivityTest extends SdkTest {

    @Test
    public void playerLogsInAndTheUserCenterOpens() {
        // Waits for SW_PROTOOL to read 1 before building the activity, as LoginHomeTest.startGame
        // does; the latest dialog after setup is then taken as the protocol dialog.
        idleUntil(() -> ConfigReader.getInt("SW_PROTOOL") == 1);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        ((CheckBox) protocol.findViewById(ResUtil.getId("protocol_fragment_check_game"))).setChecked(true);
        ((CheckBox) protocol.findViewById(ResUtil.getId("protocol_fragent_check_user"))).setChecked(true);
        protocol.findViewById(ResUtil.getId("protocol_fragent_btn_confirm")).performClick();
        // Confirming makes the login home the latest dialog, where start login and guest login are
        // tapped in turn.
        Dialog home = ShadowDialog.getLatestDialog();
        PageHost.tap(home.findViewById(ResUtil.getId("ky_button_start_login")));
        PageHost.tap(home.findViewById(ResUtil.getId("ky_guest_login")));

        // The guest login replies asynchronously, so the test waits until the newest dialog holds
        // the web view.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("ky_flost_webview")) != null);
        WebView page = ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("ky_flost_webview"));
        // Only the URL's start is checked, up to the appid parameter; whatever follows it may
        // vary.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://user.gamesdk.example/sdk/page/userCenter?appid=1001&"));
        assertNotNull(game.findViewById(ResUtil.getId("ky_float_ball")));
    }
}
