/*
 * Tests the user center dialog over a game activity. It covers binding a phone or email, upgrading
 * a guest, changing the password, provider bindings, switching account and deleting the account.
 * Each test installs a GameCallback, resets the static login flag, waits for the config and builds
 * a fresh activity. It then logs in by registering or as a guest and opens the center. Its state
 * is checked against the game server's account object, which the SDK's requests change. Provider
 * sign-in goes through a SignInActivity started for result from the activity, and its result is
 * passed to ActivityResultDispatcher.
 */
package app.login.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.init.SdkStatus;
import app.login.home.LoginHomeActivity;
import app.sdk.helper.ActivityResultDispatcher;
import app.util.ResUtil;
import app.util.SignUtil;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.login.KyWebAccountActivity;
import com.app.login_ky.ui.login.LoginHomeTest;

import gameserver.AccountEndpoints.Account;
import gameserver.GameServer.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import signin.SignInActivity;
import testsupport.GameCallback;
import testsupport.PageHost;
import testsupport.SdkTest;

/**
 * The user center (job 17) over a game activity, for a user logged in through the SDK.
 */
public class UserCenterTest extends SdkTest {
    /**
     * The game callback records the events the SDK reports to the game; the switch-account test
     * reads its last event.
     */
    GameCallback game;
    Activity activity;

    @Before
    public void startGame() {
        game = GameCallback.install();
        // SdkGlobals.isLoggedIn is static, so it is reset here; otherwise logInAsGuest could find
        // it already true and stop waiting too early.
        SdkGlobals.isLoggedIn = false;
        idleUntil(() -> ConfigReader.getInt("SW_PROTOOL") == 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every registered account gets the password "secret1", which the password test later enters
     * as the old password.
     */
    Account register(String email) {
        LoginHomeTest.register(game, email, "secret1");
        return server.accounts.byName(email);
    }

    /** A guest login from the login home. */
    Account logInAsGuest() {
        LoginHomeActivity home = new LoginHomeActivity(activity, 10001);
        home.show();
        tap(home, "ky_button_start_login");
        tap(home, "ky_guest_login");
        idleUntil(() -> SdkGlobals.isLoggedIn);
        // The stored login user id is used to look up the matching account on the server.
        return server.accounts.byId.get(UserInfoOperateUtil.getLoginUserInfo().getUser_id());
    }

    /** The user center, once its module list has arrived. */
    UserCenterActivity open() {
        UserCenterActivity center = new UserCenterActivity(activity);
        center.show();
        // The email label is empty until the module list arrives; even "Not bound" counts as
        // loaded.
        idleUntil(() -> !text(center, "ky_text_bind_email").isEmpty());
        return center;
    }

    /** The provider's sign-in stand-in answers (null: cancelled), and the game hands it on. */
    void signIn(String account) {
        // The provider screen was started for result from the game activity, so its intent and
        // request code are taken from that activity's shadow.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        screen.account.setText(account);
        (account == null ? screen.cancel : screen.signIn).performClick();
        // The original request code is passed with the result, which lets the dispatcher route the
        // answer to the binding that asked for it.
        ActivityResultDispatcher.getInstance().dispatch(started.requestCode,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static <T extends View> T find(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.getId(id));
    }

    static String text(Dialog dialog, String id) {
        return ((TextView) find(dialog, id)).getText().toString();
    }

    static void tap(Dialog dialog, String id) {
        PageHost.tap(find(dialog, id));
    }

    static void type(Dialog dialog, String id, String text) {
        ((EditText) find(dialog, id)).setText(text);
    }

    /**
     * Provider icons are checked through their ColorDrawable; any other drawable would make this
     * cast throw.
     */
    static int color(ImageView icon) {
        return ((ColorDrawable) icon.getDrawable()).getColor();
    }

    /**
     * This waits for the toast; direct reads of the latest toast are used only where the toast
     * appears in the same call as the tap.
     */
    static void toastIs(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFloatBallOpensTheUserCenterWithTheBoundEmailAndPhone() {
        // The mobile number is set on the server account before the center opens, so the center's
        // request already returns it.
        register("center@example.com").mobile = "9012345678";
        SdkStatus.openFloatBallPanel();
        // The float ball shows the center itself, so it is found among the shown dialogs by its
        // type.
        Dialog center = ShadowDialog.getShownDialogs().stream().filter(UserCenterActivity.class::isInstance).findFirst().get();
        idleUntil(() -> text(center, "ky_text_bind_phone").equals("9012345678"));
        assertEquals("center@example.com", text(center, "ky_text_bind_email"));
        // With an email bound, the email button offers a password change, and with a phone bound,
        // the phone button is hidden.
        assertEquals("Change password", text(center, "ky_button_bind_email"));
        assertEquals(View.INVISIBLE, find(center, "ky_button_bind_phone").getVisibility());
    }

    @Test
    public void aPhoneIsBoundWithACode() {
        Account account = register("phone@example.com");
        UserCenterActivity center = open();
        assertEquals("Not bound", text(center, "ky_text_bind_phone"));
        tap(center, "ky_button_bind_phone");
        type(center, "ky_edit_phone_input", "9012345601");
        tap(center, "ky_button_send_code");
        // The server keeps each sent code keyed by phone number, so the test can read the right
        // code.
        idleUntil(() -> server.accounts.codes.containsKey("9012345601"));
        tap(center, "ky_button_confirm");
        // Confirming without a code is refused at once with a toast and no request.
        assertEquals("Please enter the code.", ShadowToast.getTextOfLatestToast());
        type(center, "ky_edit_code_input", server.accounts.codes.get("9012345601"));
        tap(center, "ky_button_confirm");
        idleUntil(() -> !center.isShowing());
        assertEquals("9012345601", account.mobile);
        // On success the center closes, and a separate dialog, the latest one shown, carries the
        // message.
        assertEquals("Your phone is now bound.", text(ShadowDialog.getLatestDialog(), "ky_text_content"));
    }

    @Test
    public void bindPhoneCountryPickerCountdownAndWrongCode() {
        Account account = register("zone@example.com");
        UserCenterActivity center = open();
        tap(center, "ky_button_bind_phone");
        // Sending a code without a phone number is refused with a toast.
        tap(center, "ky_button_send_code");
        assertEquals("Please enter your phone number.", ShadowToast.getTextOfLatestToast());

        tap(center, "ky_layout_choose_country");
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView list = picker.getContentView().findViewById(ResUtil.getId("account_list_recyclerView"));
        // Measuring with zero specs (unspecified) and then laying out creates the rows, so child
        // 1, the "+82" zone, can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        list.getChildAt(1).performClick();
        assertEquals("+82", text(center, "ky_text_zone_input"));

        type(center, "ky_edit_phone_input", "1012345602");
        tap(center, "ky_button_send_code");
        toastIs("The code has been sent.");
        List<Request> requests = server.requests;
        // The zone is sent without its plus sign: "+82" goes out as "82".
        assertEquals("82", requests.get(requests.size() - 1).params.get("zone"));
        TextView send = find(center, "ky_button_send_code");
        // While the countdown runs, the send button is not clickable.
        assertFalse(send.isClickable());
        // After 30 seconds the label reads "29s". After another 31 seconds, 61 in all, it reads
        // "Send code" again and is clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("29s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Send code", send.getText().toString());
        assertTrue(send.isClickable());

        type(center, "ky_edit_code_input", "x");
        // A wrong code keeps the center open and leaves the account's mobile unset.
        tap(center, "ky_button_confirm");
        toastIs("Wrong code");
        assertTrue(center.isShowing());
        assertNull(account.mobile);
    }

    @Test
    public void aGuestIsUpgradedToAnEmailAccount() {
        Account guest = logInAsGuest();
        UserCenterActivity center = open();
        assertEquals("Not bound", text(center, "ky_text_bind_email"));
        tap(center, "ky_button_bind_email");
        type(center, "ky_edit_email_input", "guest@example.com");
        tap(center, "ky_button_send_code");
        idleUntil(() -> server.accounts.codes.containsKey("guest@example.com"));
        type(center, "ky_edit_pwd_input", "secret1");
        // A wrong code is tried first, which shows that a failed confirm leaves the form usable
        // for the right code.
        type(center, "ky_edit_code_input", "x");
        tap(center, "ky_button_confirm");
        toastIs("Wrong code");
        type(center, "ky_edit_code_input", server.accounts.codes.get("guest@example.com"));
        tap(center, "ky_button_confirm");
        idleUntil(() -> !center.isShowing());
        assertEquals("Your account is now bound.", text(ShadowDialog.getLatestDialog(), "ky_text_content"));
        assertEquals("guest@example.com", guest.email);
        // The server stores the password as SignUtil.sign of the plain text, so the comparison
        // signs it the same way.
        assertEquals(SignUtil.sign("secret1"), guest.pass);
        // The upgrade turns the guest into account type "10" and clears its device id. It keeps
        // the same token, and the stored user is not marked as an upgrade.
        assertEquals("10", guest.accountType);
        assertNull(guest.deviceId);
        assertEquals(guest.token, UserInfoOperateUtil.getToken());
        assertFalse(UserInfoOperateUtil.isUpgrade());
    }

    @Test
    public void theBoundEmailsPageChangesThePassword() {
        Account account = register("pwd@example.com");
        UserCenterActivity center = open();
        tap(center, "ky_button_bind_email");
        assertEquals("pwd@example.com", text(center, "ky_text_bind_email"));
        assertEquals("Not bound", text(center, "ky_text_bind_phone"));
        // A wrong old password is refused, and nothing changes on the server.
        type(center, "ky_edit_old_pwd_input", "wrong1");
        type(center, "ky_edit_pwd_input", "secret2");
        tap(center, "ky_button_confirm");
        toastIs("Wrong password");
        type(center, "ky_edit_old_pwd_input", "secret1");
        tap(center, "ky_button_confirm");
        toastIs("Your password was changed.");
        assertEquals(SignUtil.sign("secret2"), account.pass);
        assertEquals("Change password", text(center, "ky_button_bind_email"));
        List<String> history = UserInfoOperateUtil.getLoginEmail();
        // The latest entry in the stored login history joins the email and the new password with a
        // comma.
        assertEquals("pwd@example.com,secret2", history.get(history.size() - 1));
    }

    @Test
    public void aGoogleBindingFlipsItsIconAndShowsTheHint() {
        Account account = register("google@example.com");
        UserCenterActivity center = open();
        ImageView google = find(center, "ky_image_google_bind");
        // The unbound icon's color differs from the bound one only in its alpha byte.
        assertEquals(0x33DB4437, color(google));
        PageHost.tap(google);
        signIn("center-player");
        idleUntil(() -> color(google) == 0xFFDB4437);
        assertEquals("Your account is now bound.", text(ShadowDialog.getLatestDialog(), "ky_text_content"));
        assertEquals("google:center-player", account.bound.get("google"));
        // Tapping an icon that is already bound starts no provider screen.
        PageHost.tap(google);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void providerBindingsUpgradeAGuestOrFailWithoutFlipping() {
        Account guest = logInAsGuest();
        UserCenterActivity center = open();
        PageHost.tap(find(center, "ky_image_facebook_bind"));
        // Passing null makes the provider screen cancel, which gives a toast and no binding.
        signIn(null);
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());

        ImageView twitter = find(center, "ky_image_twitter_bind");
        PageHost.tap(twitter);
        signIn("bird");
        idleUntil(() -> color(twitter) == 0xFF1DA1F2);
        assertEquals("twitter:bird", guest.bound.get("twitter"));
        // The provider binding turns the guest into account type "80", again without marking it as
        // an upgrade.
        assertEquals("80", guest.accountType);
        assertFalse(UserInfoOperateUtil.isUpgrade());

        // The session has ended on the server: the binding fails and the icon stays.
        guest.token = null;
        ImageView line = find(center, "ky_image_line_bind");
        PageHost.tap(line);
        signIn("friend");
        toastIs("Not logged in");
        // After the failed binding, the line icon keeps its unbound color.
        assertEquals(0x3300B900, color(line));
    }

    @Test
    public void switchAccountLogsOutAndTellsTheGame() {
        Account account = register("switch@example.com");
        UserCenterActivity center = open();
        tap(center, "ky_button_change_account");
        // Cancelling the confirm dialog leaves the center open; only confirming switches the
        // account.
        tap(ShadowDialog.getLatestDialog(), "ky_button_cancel");
        assertTrue(center.isShowing());
        tap(center, "ky_button_change_account");
        tap(ShadowDialog.getLatestDialog(), "ky_button_confirm");
        assertFalse(center.isShowing());
        // The game's last event is "change", while the stored user and the login flag are cleared
        // at once.
        assertEquals("change", game.events.get(game.events.size() - 1));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(SdkGlobals.isLoggedIn);
        // The server clears the token after the logout request arrives, so this is waited for.
        idleUntil(() -> account.token == null);
    }

    @Test
    public void deleteAccountOpensItsPageWithTheSignedUrl() {
        Account account = register("delete@example.com");
        UserCenterActivity center = open();
        tap(center, "ky_user_text_delete");
        // Tapping delete closes the center and starts a web activity from the game activity.
        assertFalse(center.isShowing());
        KyWebAccountActivity page = Robolectric.buildActivity(KyWebAccountActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(ResUtil.getId("ky_account_webview"));
        // The URL the web view loaded carries the account's id, token and signature as query
        // parameters.
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/sdk/page/deleteAccount", url.getPath());
        Map<String, String> params = new HashMap<>();
        // The query parameters are copied into a map so the server's signature check can run on
        // them.
        for (String name : url.getQueryParameterNames()) {
            params.put(name, url.getQueryParameter(name));
        }
        assertEquals(account.userId, params.get("user_id"));
        assertEquals(account.token, params.get("token"));
        assertTrue(server.accountSignOk(params));
        page.findViewById(ResUtil.getId("web_account_img_close")).performClick();
        // The close image finishes the web activity.
        assertTrue(page.isFinishing());
    }
}
