/*
 * Opens KyWebRealActivity for a newly registered account and checks what closing it does. With the
 * real name on file, the page finishes and the game hears a success. With the name awaiting on the
 * server, a ConfirmDialog lets the player leave, which logs out and exits. Closing while offline
 * only shows a toast until the network is back, and the page script's close call is run from a
 * background thread through the WebView's webkit interface. logIn registers through
 * LoginHomeTest.register, so each test's events start with that success at index 0.
 */
package com.app.login_ky.ui.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import app.SdkGlobals;
import app.util.ResUtil;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.ConfirmDialog;
import com.app.login_ky.ui.login.LoginHomeTest;

import gameserver.AccountEndpoints.Account;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.GameCallback;
import testsupport.PageHost;
import testsupport.SdkTest;

public class RealNamePageTest extends SdkTest {
    GameCallback game;
    Account account;

    @Before
    public void logIn() {
        game = GameCallback.install();
        // Uses the server's account count to make a new email for every test.
        String email = "real" + server.accounts.byId.size() + "@example.com";
        LoginHomeTest.register(game, email, "secret1");
        account = server.accounts.byName(email);
    }

    KyWebRealActivity open() {
        // The page is opened for the account by passing its username as the user_name extra.
        return Robolectric.buildActivity(KyWebRealActivity.class,
                new Intent().putExtra("user_name", account.username)).setup().get();
    }

    @Test
    public void closingFinishesOnceTheRealNameIsOnFile() {
        KyWebRealActivity page = open();
        PageHost.tap(page.findViewById(ResUtil.getId("web_account_img_close")));
        // The close is checked with the server first, so the test idles until the page finishes
        // and then expects a second success.
        idleUntil(page::isFinishing);
        assertEquals("success " + account.userId + " " + account.token, game.events.get(1));
    }

    @Test
    public void withoutTheRealNameTheUserMayLeaveTheGame() {
        // Adding the username to awaitingRealName makes the server report no real name, so closing
        // opens a dialog instead of finishing.
        server.accounts.awaitingRealName.add(account.username);
        KyWebRealActivity page = open();
        PageHost.tap(page.findViewById(ResUtil.getId("web_account_img_close")));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertFalse(page.isFinishing());
        // Confirming finishes the page and reports "change" then "exit", with the stored login
        // cleared.
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("ky_button_confirm")).performClick();
        assertTrue(page.isFinishing());
        assertEquals("change", game.events.get(1));
        assertEquals("exit", game.events.get(2));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(SdkGlobals.isLoggedIn);
    }

    @Test
    public void closingOfflineSaysSoAndClosesOnceOnline() {
        KyWebRealActivity page = open();
        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored for the second tap.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        PageHost.tap(page.findViewById(ResUtil.getId("web_account_img_close")));
        // While offline, close shows a toast straight away and the page stays open.
        assertEquals("the internet connection failed", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        shadowOf(network).setActiveNetworkInfo(online);
        PageHost.tap(page.findViewById(ResUtil.getId("web_account_img_close")));
        idleUntil(page::isFinishing);
    }

    @Test
    public void thePageScriptClosesFromItsOwnThread() throws Exception {
        KyWebRealActivity page = open();
        // The page registers its script bridge under the name webkit, and the shadow returns that
        // object for a direct call.
        Object bridge = shadowOf((WebView) page.findViewById(ResUtil.getId("ky_account_webview"))).getJavascriptInterface("webkit");
        // gmoCloseScreen runs on a plain thread, as WebView script calls do; an uncaught error
        // there becomes an event, which would shift the index checks below.
        Thread script = new Thread(((KyWebRealActivity.JsBridge) bridge)::gmoCloseScreen);
        script.setUncaughtExceptionHandler((thread, e) -> game.events.add("crash " + e));
        script.start();
        script.join();
        idleUntil(page::isFinishing);
        assertEquals("Welcome, " + account.username, ShadowToast.getTextOfLatestToast());
        assertEquals("success " + account.userId + " " + account.token, game.events.get(1));

        // A close tapped while the page finishes starts the check with no spinner over it.
        Dialog shown = ShadowDialog.getLatestDialog();
        // A close tapped while the page finishes adds no dialog, so the latest dialog is the same
        // object as before.
        PageHost.tap(page.findViewById(ResUtil.getId("web_account_img_close")));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
