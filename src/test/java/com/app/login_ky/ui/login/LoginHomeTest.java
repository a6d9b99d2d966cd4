/*
 * Drives the login home pages through PageHost against the server from SdkTest, checking what
 * GameCallback hears and what UserInfoOperateUtil stores. The flows covered are email registration
 * and login, guest and provider sign-in, refused inputs, the pending-deletion restore, password
 * reset by code, agreement pages and page controls. Each test starts from startGame, which
 * installs a new GameCallback, clears SdkGlobals.isLoggedIn and waits for the config flag.
 * accountPage and register are public static so AutoLoginTest and RealNamePageTest can reuse them
 * to get a logged-in account. Server replies arrive asynchronously, so each step that reaches the
 * server is followed by idleUntil on a visible result.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.sdk.helper.ActivityResultDispatcher;
import app.util.ResUtil;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.ConfirmDialog;
import com.google.android.material.tabs.TabLayout;

import gameserver.AccountEndpoints.Account;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import signin.SignInActivity;
import testsupport.GameCallback;
import testsupport.PageHost;
import testsupport.SdkTest;

public class LoginHomeTest extends SdkTest {
    /**
     * Holds the game's login events in arrival order, so a test's event indexes count from
     * whatever its own register calls added first.
     */
    GameCallback game;

    @Before
    public void startGame() {
        // Points Delegate.mLoginCallBack at a new listener, so the events counted in this test
        // start from an empty list.
        game = GameCallback.install();
        // Cleared so the isLoggedIn assertions only pass when a login in this test sets the flag
        // again.
        SdkGlobals.isLoggedIn = false;
        // Waits until ConfigReader reads SW_PROTOOL as 1 before any page is opened.
        idleUntil(() -> ConfigReader.getInt("SW_PROTOOL") == 1);
    }

    /** The login home's start page (10001), then its account page. */
    public static PageHost accountPage() {
        PageHost host = PageHost.open(10001);
        // The same host moves on to the account page, so later find and tap calls on it reach the
        // account page's views.
        host.tap("ky_button_start_login");
        return host;
    }

    /**
     * Types both fields and taps the shared login button, which registers instead when the
     * register tab is selected. Refusals such as an empty email show their toast at once, while
     * server replies need the caller to idle.
     */
    static void submit(PageHost host, String email, String password) {
        host.type("ky_edit_email_input", email);
        host.type("ky_edit_pwd_input", password);
        host.tap("ky_button_login");
    }

    /** Registers on the account page and waits until the game hears of it. */
    public static void register(GameCallback game, String email, String password) {
        PageHost host = accountPage();
        // Tab index 1 is the register tab; registerThenLogInByEmail confirms this through the
        // button's "Register" text.
        PageHost.tap(host.<TabLayout>find("ky_login_reg_tab_layout").getTabAt(1).view);
        // The count is taken before submitting so the wait also works on a second register call,
        // e.g. in pageControls, where a size check against 1 would already be true.
        int heard = game.events.size();
        submit(host, email, password);
        // Any new event ends the wait; callers then look the account up on the server by its
        // email.
        idleUntil(() -> game.events.size() > heard);
    }

    /** The game hands the sign-in's result to the SDK (SdkManager.onActivityResult). */
    static void signIn(Activity game, String account) {
        // The provider button started a sign-in activity for result from the game's activity; the
        // shadow gives back its intent and request code.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // Builds the sign-in screen from that intent and types the account, then clicks sign in,
        // or cancel when account is null.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        screen.account.setText(account);
        (account == null ? screen.cancel : screen.signIn).performClick();
        // Hands the screen's result code and intent back under the original request code, the same
        // way GameActivity.onActivityResult forwards results to the SDK.
        ActivityResultDispatcher.getInstance().dispatch(started.requestCode,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Matches the text GameCallback records on success, so one comparison checks both the user id
     * and the token the server issued.
     */
    String success(Account account) {
        return "success " + account.userId + " " + account.token;
    }

    @Test
    public void registerThenLogInByEmail() {
        PageHost host = accountPage();
        PageHost.tap(host.<TabLayout>find("ky_login_reg_tab_layout").getTabAt(1).view);
        // The register tab relabels the shared login button, which is why submit registers here.
        assertEquals("Register", host.<Button>find("ky_button_login").getText().toString());
        submit(host, "reg@example.com", "secret1");
        // Registration logs in at once: one success event, the dialog closed and a welcome toast.
        idleUntil(() -> game.events.size() == 1);
        Account account = server.accounts.byName("reg@example.com");
        assertEquals(success(account), game.events.get(0));
        assertFalse(host.isShowing());
        assertEquals("Welcome, reg@example.com", ShadowToast.getTextOfLatestToast());

        // The next login home offers the last login, which logs in again.
        PageHost again = accountPage();
        // The email is prefilled from the last login, and no password is typed, so the tap
        // succeeds only because the stored password is filled in too.
        assertEquals("reg@example.com", again.<EditText>find("ky_edit_email_input").getText().toString());
        again.tap("ky_button_login");
        idleUntil(() -> game.events.size() == 2);
        assertEquals(success(account), game.events.get(1));
        // The stored token is the one issued at the latest login.
        assertEquals(account.token, UserInfoOperateUtil.getToken());
        assertTrue(SdkGlobals.isLoggedIn);
    }

    @Test
    public void guestAndGoogleLogins() {
        accountPage().tap("ky_guest_login");
        idleUntil(() -> game.events.size() == 1);
        // The guest account is found through the stored user id rather than by a name.
        Account guest = server.accounts.byId.get(UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        // The server tied the guest account to the device id the SDK reports through getAppEquip.
        assertEquals(UserInfoOperateUtil.getAppEquip(), guest.deviceId);
        assertEquals(success(guest), game.events.get(0));
        // isUpgrade is true after the guest login and false after the provider login below.
        assertTrue(UserInfoOperateUtil.isUpgrade());

        PageHost host = accountPage();
        host.tap("ky_google_login");
        // host.game is the activity that the provider button started the sign-in screen from.
        signIn(host.game, "gamer");
        idleUntil(() -> game.events.size() == 2);
        Account google = server.accounts.byName("gamer");
        // The server records a provider account as "google:" followed by the name signed in with.
        assertEquals("google:gamer", google.third);
        assertEquals(success(google), game.events.get(1));
        assertEquals("40", UserInfoOperateUtil.getLoginUserInfo().getAccount_type());
        assertFalse(UserInfoOperateUtil.isUpgrade());
    }

    @Test
    public void inputsThatDoNotLogIn() {
        // This registration gives exactly one success event; the final check in this test expects
        // that count to be unchanged.
        register(game, "wrong@example.com", "secret1");
        PageHost host = accountPage();
        // Requests are counted so the first block can show that none of the refused inputs reached
        // the server.
        int requests = server.requests.size();
        // The agreement box starts checked, so the first refusal is for the empty email; the tap
        // below unchecks it.
        submit(host, "", "secret1");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        host.tap("ky_checkbox_agree");
        submit(host, "wrong@example.com", "secret1");
        assertEquals("Please agree to the Terms of Service and the Privacy Policy first", ShadowToast.getTextOfLatestToast());
        // Guest login is refused by the same agreement check as the email login.
        host.tap("ky_guest_login");
        assertEquals("Please agree to the Terms of Service and the Privacy Policy first", ShadowToast.getTextOfLatestToast());
        // All three refusals happen locally, so the request count is unchanged.
        assertEquals(requests, server.requests.size());

        // Re-checking the box lets the provider and email logins go ahead.
        host.tap("ky_checkbox_agree");
        host.tap("ky_facebook_login");
        // Cancelling the sign-in screen only shows a toast and adds no event.
        signIn(host.game, null);
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        submit(host, "wrong@example.com", "secret2");
        // A wrong password keeps the page open and adds no event beyond register's success.
        idleUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.isShowing());
        assertEquals(1, game.events.size());
    }

    @Test
    public void pendingDeletionOffersRestore() {
        register(game, "leaving@example.com", "secret1");
        Account account = server.accounts.byName("leaving@example.com");
        // Marking the server's account as pending deletion changes the next login's reply; the
        // message is what the dialog shows.
        account.deleteAccount = 1;
        account.deleteMsg = "Deleted in 7 days";
        submit(accountPage(), "leaving@example.com", "secret1");
        // The login stops at a ConfirmDialog instead of reporting success, so isLoggedIn stays
        // false and register's event is still the only one.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog offer = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deleted in 7 days", ((TextView) offer.findViewById(ResUtil.getId("ky_text_content"))).getText().toString());
        assertFalse(SdkGlobals.isLoggedIn);
        assertEquals(1, game.events.size());
        // Confirming restores the account: the server clears deleteAccount and the login then
        // reports success.
        offer.findViewById(ResUtil.getId("ky_button_confirm")).performClick();
        idleUntil(() -> game.events.size() == 2);
        assertEquals(success(account), game.events.get(1));
        assertEquals(0, account.deleteAccount);
        assertTrue(SdkGlobals.isLoggedIn);

        // Declining logs out.
        account.deleteAccount = 1;
        submit(accountPage(), "leaving@example.com", "secret1");
        // Waits for a dialog other than the first offer, because the latest dialog is already a
        // ConfirmDialog before this login replies.
        idleUntil(() -> ShadowDialog.getLatestDialog() != offer);
        // Declining reports "change" to the game, clears the stored login and leaves isLoggedIn
        // false.
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("ky_button_cancel")).performClick();
        assertEquals("change", game.events.get(2));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(SdkGlobals.isLoggedIn);
    }

    @Test
    public void forgottenPasswordIsResetByEmailCode() {
        register(game, "forgot@example.com", "secret1");
        PageHost host = accountPage();
        // The forgot-password link swaps the reset form into the same host.
        host.tap("forget_pwd_tv");
        host.type("ky_forget_email", "forgot@example.com");
        host.tap("ky_forget_send_code");
        // The server keeps issued codes by email, so the test can read back the code it sent.
        idleUntil(() -> server.accounts.codes.containsKey("forgot@example.com"));
        host.type("ky_forget_pwd", "secret2");
        // A wrong code is refused with a toast and the reset form stays.
        host.type("ky_forget_code", "x");
        host.tap("ky_forget_confirm");
        idleUntil(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        host.type("ky_forget_code", server.accounts.codes.get("forgot@example.com"));
        host.tap("ky_forget_confirm");
        // A correct code closes the reset form; waiting until its email field is gone shows the
        // host has left it.
        idleUntil(() -> host.find("ky_forget_email") == null);

        // The new password logs in, giving the second event after register's.
        submit(host, "forgot@example.com", "secret2");
        idleUntil(() -> game.events.size() == 2);
        assertEquals(success(server.accounts.byName("forgot@example.com")), game.events.get(1));
    }

    @Test
    public void agreementLinksOpenTheStoredTexts() {
        PageHost host = accountPage();
        host.tap("ky_xieyi_tv_1");
        assertEquals("Game terms of service", host.<TextView>find("fragment_protocol_detail_text_title").getText().toString());
        assertEquals("Game terms of service", host.<TextView>find("fragment_protocol_detail_text_content").getText().toString());
        host.tap("ragment_protocol_detail_img_back");
        host.tap("ky_xieyi_tv_2");
        assertEquals("User privacy policy", host.<TextView>find("fragment_protocol_detail_text_content").getText().toString());
        host.tap("ragment_protocol_detail_img_back");

        // With no active network, the terms link shows a connection toast and the account page
        // stays shown.
        ConnectivityManager network = (ConnectivityManager) SdkGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        host.tap("ky_xieyi_tv_1");
        assertEquals("The internet connection failed", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("ky_button_login").isShown());
    }

    @Test
    public void pageControls() {
        // Two registrations put two entries in the email history.
        register(game, "first@example.com", "secret1");
        register(game, "second@example.com", "secret2");
        PageHost host = accountPage();
        host.tap("ky_show_email_iv");
        // The history opens as a PopupWindow, which Robolectric keeps as the latest one on the
        // application's shadow.
        PopupWindow history = shadowOf(host.game.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) history.getContentView();
        // Measuring and laying out the RecyclerView makes it create its rows, so getChildAt
        // returns them.
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        // Row 1 holds the first registered email, so the newer entry is at row 0.
        TextView oldest = (TextView) list.getChildAt(1);
        assertEquals("first@example.com", oldest.getText().toString());
        // Picking an entry closes the popup and fills in that account's stored password.
        oldest.performClick();
        assertFalse(history.isShowing());
        assertEquals("secret1", host.<EditText>find("ky_edit_pwd_input").getText().toString());

        EditText password = host.find("ky_edit_pwd_input");
        // The eye toggle switches the field to a visible-password input type, and a second tap
        // sets the password variation bit again.
        host.tap("show_hidden_pwd_iv");
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        host.tap("show_hidden_pwd_iv");
        assertTrue((password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);

        // Back returns to the start page; the 10008 login home has no start page to go back to.
        host.tap("ky_button_back");
        // Back leaves the host on the start page, where the start login button shows again.
        assertTrue(host.find("ky_button_start_login").isShown());
        PageHost direct = PageHost.open(10008);
        // A login home opened directly as 10008 hides its back button.
        assertEquals(View.GONE, direct.find("ky_button_back").getVisibility());
    }
}
