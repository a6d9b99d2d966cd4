/*
 * Drives SdkManager's public calls from a plain Robolectric activity and checks what reaches the
 * game: callback events, shown SDK dialogs, started intents, and requests recorded by the server
 * that SdkTest provides. startGame runs before each test and resets shared state. Many tests first
 * call logIn, which agrees to the protocol, taps through the login home as a guest and waits for a
 * new callback event. Small helpers find the newest shown dialog of a class, tap or read views by
 * resource name, filter recorded requests by path and split a URL's query. Asynchronous work is
 * awaited with idleUntil before asserting.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.feedback.ui.FindBackDetailFragment;
import app.login.home.LoginHomeActivity;
import app.login.protocol.ProtocolActivity;
import app.login.usercenter.UserCenterActivity;
import app.util.FileUtil;
import app.util.ResUtil;

import com.app.commom_ky.base.SdkBaseConfig;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.ConfirmDialog;
import com.app.commom_ky.view.KyWebUrlActivity;
import com.app.commom_ky.view.UpgradeDialog;
import com.app.commom_ky.view.UpgradeDownloadDialog;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.callback.BaseExitCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.callback.GooglePlayCallBack;
import com.app.login_ky.callback.ShareCallback;
import com.app.login_ky.ui.real.KyWebRealActivity;
import com.facebook.FacebookActivity;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogFragment;
import com.facebook.internal.NativeProtocol;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import gameserver.AccountEndpoints.Account;
import gameserver.FeedbackEndpoints.Question;
import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import signin.SignInActivity;
import testsupport.GameCallback;
import testsupport.PageHost;
import testsupport.SdkTest;

/**
 * SdkManager as a game calls it, over a game activity, against the stand-in server.
 */
public class SdkManagerTest extends SdkTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own SdkManager and
     * GameCallback.
     */
    final SdkManager sdk = new SdkManager();
    /**
     * Collects callback results as strings in events, in the formats the asserts expect: "success
     * <userId> <token>", "change", "exit" and "event <code> <url>".
     */
    final GameCallback game = new GameCallback();
    /**
     * Set in startGame; the SDK draws its float ball over this activity and starts its intents
     * from it.
     */
    Activity activity;

    @Before
    public void startGame() throws Exception {
        // FileProvider keeps the file roots of the first app it served; each test's app has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // get(null) reads the field's value with no instance, which works because the field is
        // static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Static flags; resetting them makes each test start logged out with showDialog off,
        // whatever ran before.
        SdkGlobals.isLoggedIn = false;
        SdkBaseConfig.showDialog = false;
        // setup() takes the activity through create, start and resume, so it has a window to draw
        // on and records started intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void tap(Dialog dialog, String id) {
        // ResUtil.getId turns the resource name into an id; PageHost.tap then acts on the view
        // found in the dialog.
        PageHost.tap(dialog.findViewById(ResUtil.getId(id)));
    }

    static String text(Dialog dialog, String id) {
        // Throws if the view is missing, so a wrong id fails the test at once.
        return ((TextView) dialog.findViewById(ResUtil.getId(id))).getText().toString();
    }

    /** Logs in as this device's guest through SdkManager.login and the login home. */
    Account logIn() {
        // The current event count; waiting for the count to grow past it ignores events left by
        // earlier steps.
        int heard = game.events.size();
        // With the agree flag at 1, login goes straight to the login home and skips the protocol
        // dialog.
        ConfigReader.putInt("SW_PROTOOL_AGREE", 1);
        sdk.login(game);
        // The login home is already shown when login returns, so no wait is needed here.
        Dialog home = shown(LoginHomeActivity.class);
        tap(home, "ky_button_start_login");
        tap(home, "ky_guest_login");
        idleUntil(() -> game.events.size() > heard);
        // Maps the user id the SDK stored to the server's account; the result is null if the
        // server does not know that id.
        return server.accounts.byId.get(UserInfoOperateUtil.getLoginUserInfo().getUser_id());
    }

    static String success(Account account) {
        // For example, an account with userId "u1" and token "t1" gives "success u1 t1".
        return "success " + account.userId + " " + account.token;
    }

    static List<GameServer.Request> sent(String path) {
        // Requests come back in the order they were sent. Tests take the size before an action and
        // then read the entry at that index to get the new request.
        return server.requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    static Map<String, String> query(String url) {
        // Values are decoded by Uri, so tests compare them with the plain text the SDK was given.
        Uri uri = Uri.parse(url);
        Map<String, String> query = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        return query;
    }

    /** The SDK dialog of that class shown last. */
    static Dialog shown(Class<? extends Dialog> type) {
        // Searches from the end, so the dialog opened most recently wins. Returns null if no
        // dialog of that class has been shown.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    View ball() {
        // Null when the float ball is not attached; tests read null as "not shown".
        return activity.findViewById(ResUtil.getId("ky_float_ball"));
    }

    @Test
    public void loginOpensTheLoginHomeThenLogsInWithTheStoredCode() {
        Account guest = logIn();
        // The guest login is the first event the game hears.
        assertEquals(success(guest), game.events.get(0));
        assertFalse(shown(LoginHomeActivity.class).isShowing());

        // The game's next start: the stored login code logs in with no page.
        SdkGlobals.isLoggedIn = false;
        // The login code stored by the first login lets login finish without showing any dialog.
        sdk.login(game);
        // Waits for the second event, which comes from the auto login.
        idleUntil(() -> game.events.size() == 2);
        assertEquals(success(guest), game.events.get(1));
        assertTrue(SdkGlobals.isLoggedIn);
        assertEquals(guest.token, UserInfoOperateUtil.getToken());
    }

    @Test
    public void autoLoginBranches() {
        // An account pending deletion: confirm restores it and logs in, cancel logs out.
        Account account = logIn();
        // Server-side flags; the next auto login reports the account as pending deletion and shows
        // this message.
        account.deleteAccount = 1;
        account.deleteMsg = "Deleted in 7 days";
        sdk.login(game);
        // The offer arrives asynchronously once the server answers.
        idleUntil(() -> shown(ConfirmDialog.class) != null);
        Dialog offer = shown(ConfirmDialog.class);
        assertEquals("Deleted in 7 days", text(offer, "ky_text_content"));
        // The player stays logged out until they confirm.
        assertFalse(SdkGlobals.isLoggedIn);
        offer.findViewById(ResUtil.getId("ky_button_confirm")).performClick();
        idleUntil(() -> game.events.size() == 2);
        assertEquals(success(account), game.events.get(1));
        // Confirming clears the deletion flag on the server.
        assertEquals(0, account.deleteAccount);
        assertTrue(SdkGlobals.isLoggedIn);

        account.deleteAccount = 1;
        sdk.login(game);
        // Waits for a ConfirmDialog other than the first, because shown would keep returning the
        // old one.
        idleUntil(() -> shown(ConfirmDialog.class) != offer);
        shown(ConfirmDialog.class).findViewById(ResUtil.getId("ky_button_cancel")).performClick();
        // Cancel gives event 2, after the two successes.
        assertEquals("change", game.events.get(2));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(SdkGlobals.isLoggedIn);

        // A code the server no longer knows falls back to the protocol dialog, not yet agreed to.
        account.deleteAccount = 0;
        // Logs in afresh; its success is event 3.
        logIn();
        // The stored code no longer matches the server's code, so the auto login fails.
        account.loginCode = "renewed";
        ConfigReader.putInt("SW_PROTOOL_AGREE", 0);
        sdk.login(game);
        idleUntil(() -> shown(ProtocolActivity.class) != null);
        // Events are success, success, change, success; the failed auto login adds none.
        assertEquals(4, game.events.size());
    }

    @Test
    public void loginFirstAsksToAgreeToTheProtocol() {
        // The agree flag is not set, so the protocol dialog is the first thing shown.
        sdk.login(game);
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol instanceof ProtocolActivity);
        ((CheckBox) protocol.findViewById(ResUtil.getId("protocol_fragment_check_game"))).setChecked(true);
        // With one box ticked, confirm only shows a toast and the dialog stays open.
        protocol.findViewById(ResUtil.getId("protocol_fragent_btn_confirm")).performClick();
        assertEquals("Please tick both boxes to continue", ShadowToast.getTextOfLatestToast());
        assertTrue(protocol.isShowing());
        ((CheckBox) protocol.findViewById(ResUtil.getId("protocol_fragent_check_user"))).setChecked(true);
        // With both boxes ticked, confirm stores the agreement and moves on to the login home.
        protocol.findViewById(ResUtil.getId("protocol_fragent_btn_confirm")).performClick();
        assertFalse(protocol.isShowing());
        assertEquals(1, ConfigReader.getInt("SW_PROTOOL_AGREE"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginHomeActivity);

        // Declining asks the game to exit.
        ConfigReader.putInt("SW_PROTOOL_AGREE", 0);
        sdk.login(game);
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("protocol_fragent_btn_cancel")).performClick();
        // Exactly one event, so the earlier flow in this test sent the game nothing.
        assertEquals(List.of("exit"), game.events);
    }

    @Test
    public void anEmailLoginAwaitingTheRealNameOpensTheRealNamePage() {
        ConfigReader.putInt("SW_PROTOOL_AGREE", 1);
        sdk.login(game);
        Dialog home = shown(LoginHomeActivity.class);
        tap(home, "ky_button_start_login");
        // Selects the second tab, which holds the email and password fields.
        PageHost.tap(((TabLayout) home.findViewById(ResUtil.getId("ky_login_reg_tab_layout"))).getTabAt(1).view);
        ((EditText) home.findViewById(ResUtil.getId("ky_edit_email_input"))).setText("real@example.com");
        ((EditText) home.findViewById(ResUtil.getId("ky_edit_pwd_input"))).setText("secret1");
        // Logs in with that email and password and waits for the success event.
        tap(home, "ky_button_login");
        idleUntil(() -> game.events.size() == 1);
        sdk.logout(activity);

        // The server now reports this email as waiting for the real name.
        server.accounts.awaitingRealName.add("real@example.com");
        sdk.login(game);
        Dialog again = shown(LoginHomeActivity.class);
        tap(again, "ky_button_start_login");
        // Nothing is typed this time: the form must still hold the email and password from the
        // last login.
        tap(again, "ky_button_login");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent real = shadowOf(activity).getNextStartedActivity();
        assertEquals(KyWebRealActivity.class.getName(), real.getComponent().getClassName());
        assertEquals("real@example.com", real.getStringExtra("user_name"));
        // Success and change from the first round; the real-name case adds no event.
        assertEquals(2, game.events.size());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheGame() {
        logIn();
        // Request count before logout; the logout request is sent in the background.
        int logouts = sent("/sdk/account/logout").size();
        // Shows the ball so the test can check that logout removes it.
        sdk.showFloatBall(activity);
        sdk.logout(activity);
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(SdkGlobals.isLoggedIn);
        assertEquals("change", game.events.get(1));
        assertNull(ball());
        // Waits for both the new request and the server's reply to it.
        idleUntil(() -> sent("/sdk/account/logout").size() == logouts + 1 && sent("/sdk/account/logout").get(logouts).reply != null);
        assertEquals(0, ((Map<?, ?>) sent("/sdk/account/logout").get(logouts).reply).get("ret"));
    }

    @Test
    public void floatBallShowsAfterTheRedDotAndOpensTheUserCenter() {
        sdk.showFloatBall(activity);
        // Before login the ball is not shown.
        assertNull(ball());
        logIn();
        // The ball appears only after the red-dot reply arrives.
        sdk.requestRedDot(activity);
        idleUntil(() -> ball() != null);
        // The reply is stored as JSON under red_dot in the ky_sdk_user preferences.
        assertTrue(activity.getSharedPreferences("ky_sdk_user", Context.MODE_PRIVATE)
                .getString("red_dot", "").contains("\"red_dot\":1"));
        ball().performClick();
        Dialog center = shown(UserCenterActivity.class);
        assertTrue(center.isShowing());

        // Switching account there logs out, which takes the ball away.
        tap(center, "ky_button_change_account");
        // Confirms the switch in the dialog that the button opened.
        tap(ShadowDialog.getLatestDialog(), "ky_button_confirm");
        assertNull(ball());
    }

    @Test
    public void floatBallIsNotShownOverAnSdkDialogAndHides() {
        logIn();
        // The account center shows a LoginHomeActivity, and the ball is refused while that dialog
        // is showing.
        sdk.showAccountCenter(activity);
        sdk.showFloatBall(activity);
        assertNull(ball());
        shown(LoginHomeActivity.class).dismiss();
        // Once the dialog is dismissed the ball can be shown, and hideFloatBall removes it.
        sdk.showFloatBall(activity);
        assertNotNull(ball());
        sdk.hideFloatBall(activity);
        assertNull(ball());
    }

    @Test
    public void accountCenterOpensTheFeedbackPageWhenLoggedIn() {
        sdk.showAccountCenter(activity);
        // Before login, the account center only shows a toast.
        assertEquals("not login", ShadowToast.getTextOfLatestToast());
        logIn();
        sdk.showAccountCenter(activity);
        Dialog center = shown(LoginHomeActivity.class);
        assertTrue(center.isShowing());
        // Its feedback page is open, since the submit view is there.
        assertNotNull(center.findViewById(ResUtil.getId("feedback_fragment_text_submit")));
    }

    @Test
    public void gameRoleIsSavedAndPostedSignedAndEncrypted() {
        Account account = logIn();
        // Post count before the uploads, so only new posts are counted.
        int posts = sent("/sdk/account/roleLoginLog").size();
        GameRoleBean offline = new GameRoleBean();
        offline.setRolename("Squire");
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the upload is offline; the old network info is kept so it can be
        // restored.
        shadowOf(network).setActiveNetworkInfo(null);
        sdk.uploadGameRole(offline);
        // The role is saved locally even when offline.
        assertEquals("Squire", UserInfoOperateUtil.getGameRoleInfo().getRolename());

        shadowOf(network).setActiveNetworkInfo(online);
        GameRoleBean role = new GameRoleBean();
        role.setServerid("s1");
        role.setRolename("Knight");
        role.setLevel("12");
        sdk.uploadGameRole(role);
        assertEquals("Knight", UserInfoOperateUtil.getGameRoleInfo().getRolename());
        // The server stores posted roles by user id; this waits for the post to land.
        idleUntil(() -> server.roles.containsKey(account.userId));
        Map<String, String> posted = server.roles.get(account.userId);
        assertEquals("Knight", posted.get("role_name"));
        assertEquals("12", posted.get("level"));
        // The SDK adds the logged-in token to the post.
        assertEquals(account.token, posted.get("token"));
        List<GameServer.Request> sent = sent("/sdk/account/roleLoginLog");
        // Only one new post, so the offline upload sent nothing.
        assertEquals(posts + 1, sent.size());
        GameServer.Request post = sent.get(posts);
        // The body carries only a data field, and the params pass the server's sign check.
        assertEquals(List.of("data"), List.copyOf(post.sent.keySet()));
        assertTrue(server.accountSignOk(post.params));
    }

    @Test
    public void appUpgradeIsOfferedAndDownloadedForTheInstaller() throws Exception {
        // The server offers version 1.1 over 1.0.
        sdk.checkAppUpgrade(activity);
        idleUntil(() -> shown(UpgradeDialog.class) != null);
        Dialog offer = shown(UpgradeDialog.class);
        assertEquals("Version 1.1", text(offer, "ky_text_title"));
        assertEquals("Update from 1.0 to 1.1.", text(offer, "ky_text_content"));
        // While the update is not forced, cancel is visible.
        assertEquals(View.VISIBLE, offer.findViewById(ResUtil.getId("ky_button_cancel")).getVisibility());
        offer.findViewById(ResUtil.getId("ky_button_confirm")).performClick();
        // Confirming opens the download dialog.
        assertTrue(shown(UpgradeDownloadDialog.class).isShowing());
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reads the downloaded file through the content resolver, using the URI the SDK put in the
        // intent.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertEquals("\"game 1.1\"", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The download dialog closes once the installer is started.
        assertFalse(shown(UpgradeDownloadDialog.class).isShowing());

        // Forced: no cancel.
        server.sdk.isForce = "1";
        // server is shared across tests, so finally puts isForce back even when an assert fails.
        try {
            sdk.checkAppUpgrade(activity);
            // Waits for a new UpgradeDialog, not the one checked above.
            idleUntil(() -> shown(UpgradeDialog.class) != offer);
            assertEquals(View.GONE, shown(UpgradeDialog.class).findViewById(ResUtil.getId("ky_button_cancel")).getVisibility());
        } finally {
            server.sdk.isForce = "0";
        }
    }

    @Test
    public void userCenterUrlIsSignedSentToTheGameAndOpensItsPage() {
        sdk.openUserCenter(activity);
        // Before login, only a "not login" toast is shown.
        assertEquals("not login", ShadowToast.getTextOfLatestToast());
        Account account = logIn();
        GameRoleBean role = new GameRoleBean();
        role.setServername("Server 1");
        // The ampersand checks that role_name is encoded in the URL.
        role.setRolename("Sir Knight & Co");
        sdk.uploadGameRole(role);
        sdk.openUserCenter(activity);
        // Event 1; event 0 is the login success.
        String event = game.events.get(1);
        assertTrue(event.startsWith("event 10011 https://user.gamesdk.example/sdk/page/userCenter?appid=1001&"));
        String url = event.substring("event 10011 ".length());
        Map<String, String> query = query(url);
        assertEquals(account.userId, query.get("user_id"));
        assertEquals(account.token, query.get("token"));
        // Decoding gives back the full name, so the ampersand did not split the query.
        assertEquals("Sir Knight & Co", query.get("role_name"));
        assertEquals("Server 1", query.get("server_name"));
        assertTrue(server.accountSignOk(query));

        // The game opens it.
        LoginHomeActivity page = new LoginHomeActivity(activity, 10011, url);
        page.show();
        assertEquals(url, shadowOf((WebView) page.findViewById(ResUtil.getId("ky_flost_webview"))).getLastLoadedUrl());
    }

    @Test
    public void sharePageAndSurveyOpenSignedUrls() {
        Account account = logIn();
        sdk.openGameSharePage(activity, "Sir Knight", "s1", "r1", "Server 1");
        // The share page opens as a plain ACTION_VIEW on its URL.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // The space in the role name is encoded as '+'.
        assertTrue(share.getDataString().startsWith("https://user.gamesdk.example/sdk/share?appid=1001&user_id=" + account.userId
                + "&role_name=Sir+Knight&"));
        Map<String, String> query = query(share.getDataString());
        assertEquals("Server 1", query.get("server_name"));
        assertTrue(server.accountSignOk(query));

        sdk.openSurvey(activity);
        Intent survey = shadowOf(activity).getNextStartedActivity();
        // The survey URL travels in the intent's url extra.
        String url = survey.getStringExtra("url");
        assertTrue(url.startsWith("https://user.gamesdk.example/sdk/account/survey?user_id=" + account.userId + "&"));
        assertTrue(server.accountSignOk(query(url)));
        // Building KyWebUrlActivity from that intent loads the same URL.
        KyWebUrlActivity page = Robolectric.buildActivity(KyWebUrlActivity.class, survey).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(ResUtil.getId("ky_web_url_webview"))).getLastLoadedUrl());
    }

    @Test
    public void sdkDialogShowsAProtocolText() {
        // With 2, the dialog shows the subscription terms text.
        sdk.showSdkDialog(activity, 2);
        assertEquals("Subscription terms", text(ShadowDialog.getLatestDialog(), "activity_protocol_detail_text_content"));
    }

    @Test
    public void reviewWithoutThePlayStoreHearsItsErrorCode() {
        List<Integer> heard = new ArrayList<>();
        // With no Play Store in the test, the callback gets OnErrorListener(-1) and never
        // completion.
        sdk.requestReview(activity, new GooglePlayCallBack() {
            public void OnCompleteListener() {
                heard.add(0);
            }

            public void OnErrorListener(int errorCode) {
                heard.add(errorCode);
            }
        });
        idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of(-1), heard);
    }

    /** A share callback noting what it hears. */
    static ShareCallback note(List<String> heard) {
        // Records calls in order, so tests can assert the exact sequence.
        return new ShareCallback() {
            public void Success() {
                heard.add("success");
            }

            public void Cancel() {
                heard.add("cancel");
            }

            public void Error(String message) {
                heard.add("error " + message);
            }
        };
    }

    @Test
    public void twitterShareStartsTheComposer() throws Exception {
        List<String> heard = new ArrayList<>();
        // The picture goes in the cache dir, from which FileUtil.getFileUri makes the stream URI.
        File picture = File.createTempFile("shot", ".png", activity.getCacheDir());
        sdk.shareToTwitter(activity, "Come play", "https://game.example/invite", picture, note(heard));
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        // The text is the message and the link joined by a space.
        assertEquals("Come play https://game.example/invite", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(FileUtil.getFileUri(activity, picture), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        // A link with no scheme makes the callback hear an error naming MalformedURLException.
        sdk.shareToTwitter(activity, "Come play", "game.example", picture, note(heard));
        // heard[0] is the first share's success; heard[1] is the second share's error.
        assertEquals("success", heard.get(0));
        assertTrue(heard.get(1).startsWith("error java.net.MalformedURLException"));
    }

    /** Opens the screen the SDK started, as the system would, and checks that its dialog shows. */
    static void assertFacebookDialogShows(Intent intent) {
        // Running FacebookActivity with the SDK's intent builds the dialog fragment the user would
        // see.
        FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, intent).setup().get();
        assertTrue(((FacebookDialogFragment) screen.getCurrentFragment()).getDialog().isShowing());
    }

    @Test
    public void facebookShareAndInviteHearTheirResults() {
        // Grants INTERNET to the app before sharing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The executor drops every task, so the Facebook SDK's background work never runs in the
        // test.
        FacebookSdk.setExecutor(task -> {
        });
        List<String> heard = new ArrayList<>();
        sdk.shareToFacebook(activity, "#demo", "https://game.example", note(heard));
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        // The share arguments sit in the params bundle inside METHOD_ARGS.
        Bundle args = dialog.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://game.example", args.getString("link"));
        assertEquals("#demo", args.getString("hashtag"));
        assertFacebookDialogShows(dialog.intent);
        // Passing an OK result back through sdk.onActivityResult makes the share callback hear
        // success.
        sdk.onActivityResult(dialog.requestCode, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null));
        sdk.shareToFacebook(activity, "#demo", "https://game.example", note(heard));
        dialog = shadowOf(activity).getNextStartedActivityForResult();
        // A result that carries the cancel exception makes the callback hear cancel.
        sdk.onActivityResult(dialog.requestCode, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(dialog.intent, null, new FacebookOperationCanceledException()));
        assertEquals(List.of("success", "cancel"), heard);

        // The invite callback records the request id and the recipients list.
        sdk.inviteFacebookFriends(activity, "Join me", result -> heard.add(result.getRequestId() + " " + result.getRequestRecipients()));
        dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Join me", dialog.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("message"));
        assertFacebookDialogShows(dialog.intent);
        Bundle sent = new Bundle();
        sent.putString("request", "req1");
        sent.putString("to[0]", "friend1");
        // request gives the id, and to[0] becomes the one recipient, which prints as "[friend1]".
        sdk.onActivityResult(dialog.requestCode, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog.intent, sent, null));
        assertEquals("req1 [friend1]", heard.get(2));
    }

    @Test
    public void activityResultsReachTheSignInAndThePickers() throws Exception {
        // The sign-in the login home opened.
        ConfigReader.putInt("SW_PROTOOL_AGREE", 1);
        sdk.login(game);
        Dialog home = shown(LoginHomeActivity.class);
        tap(home, "ky_button_start_login");
        tap(home, "ky_google_login");
        // The Google button starts SignInActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        signIn.account.setText("gamer");
        signIn.signIn.performClick();
        // Hands the sign-in screen's result code and intent back to the SDK, as the system would.
        sdk.onActivityResult(started.requestCode, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idleUntil(() -> game.events.size() == 1);
        // The sign-in logs in the server account named gamer.
        assertEquals(success(server.accounts.byName("gamer")), game.events.get(0));

        // A picture over 5 MB picked on the contact form (987) and for a question's reply (988).
        File big = File.createTempFile("big", ".png", activity.getCacheDir());
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 5 × 1024 × 1024 + 1 = 5,242,881 bytes, one byte over the limit.
            file.setLength(5 * 1024 * 1024 + 1);
        }
        Intent picked = new Intent().setData(Uri.fromFile(big));
        LoginHomeActivity support = new LoginHomeActivity(activity, 10010);
        support.show();
        // Opens the contact form; its upload button starts the picker with 987.
        support.findViewById(ResUtil.getId("ky_button_find_custom")).performClick();
        support.findViewById(ResUtil.getId("ky_upload_pic")).performClick();
        assertEquals(987, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The oversized picture is refused with a toast.
        sdk.onActivityResult(987, Activity.RESULT_OK, picked);
        assertEquals("Please choose a picture of at most 5 MB.", ShadowToast.getTextOfLatestToast());

        // Adds a question for the logged-in token, so the detail page has something to reply to.
        Question question = server.feedback.add(Map.of("token", UserInfoOperateUtil.getToken(), "content", "Gems?"));
        // The detail page is built from an ItemsBean parsed from JSON that carries the new
        // question's id.
        support.start(FindBackDetailFragment.newInstance(new Gson().fromJson("{\"id\":" + question.id
                + ",\"type\":\"1\",\"status\":\"1\",\"created_at\":\"1700000000\"}", CheckFeedBackBean.ItemsBean.class), support));
        support.findViewById(ResUtil.getId("ky_upload_pic")).performClick();
        assertEquals(988, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Clears the earlier toast so the next assert can only pass on a new one.
        ShadowToast.reset();
        sdk.onActivityResult(988, Activity.RESULT_OK, picked);
        assertEquals("Please choose a picture of at most 5 MB.", ShadowToast.getTextOfLatestToast());

        // A file the float web page's chooser asked for (986).
        LoginHomeActivity web = new LoginHomeActivity(activity, 10011, "https://user.gamesdk.example/sdk/page/userCenter");
        web.show();
        WebView view = web.findViewById(ResUtil.getId("ky_flost_webview"));
        List<Uri> files = new ArrayList<>();
        // The chooser's callback collects the picked URIs.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> files.addAll(List.of(uris)), null);
        assertEquals(986, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        sdk.onActivityResult(986, Activity.RESULT_OK, picked);
        // The 986 result reaches the web page's chooser with the picked URI.
        assertEquals(List.of(picked.getData()), files);
    }

    @Test
    public void exitDialogButtonsReachTheGame() {
        List<String> heard = new ArrayList<>();
        BaseExitCallBack exit = new BaseExitCallBack() {
            public void onConfirm() {
                heard.add("confirm");
            }

            public void onCancel() {
                heard.add("cancel");
            }
        };
        // The arguments are the title, the message, the confirm text and the cancel text.
        sdk.showExitDialog(activity, exit, "Quit", "Leave the game?", "Quit", "Stay");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leave the game?", text(dialog, "ky_text_content"));
        assertEquals("Stay", text(dialog, "ky_button_cancel"));
        dialog.findViewById(ResUtil.getId("ky_button_cancel")).performClick();
        sdk.showExitDialog(activity, exit, "Quit", "Leave the game?", "Quit", "Stay");
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("ky_button_confirm")).performClick();
        // The callback hears the taps in order: cancel first, then confirm.
        assertEquals(List.of("cancel", "confirm"), heard);
    }

    @Test
    public void sharePageFlagComesFromTheServer() {
        // The server's config turns the share page on.
        assertTrue(sdk.isSharePageEnabled());
    }

    @Test
    public void exitSdkRestartsLoggedOut() {
        logIn();
        // sdkInit count before the exit.
        int starts = sent("/sdk/config/sdkInit").size();
        // exitSdk clears the login and the login callback.
        sdk.exitSdk();
        assertFalse(SdkGlobals.isLoggedIn);
        assertNull(Delegate.mLoginCallBack);
        // One new sdkInit request shows the SDK starts again.
        idleUntil(() -> sent("/sdk/config/sdkInit").size() == starts + 1);
    }
}
