/*
 * Opens the float web page as a game would, by showing LoginHomeActivity with 10011 and a
 * user-center URL over a plain activity. The tests then use the page's "btn" JavaScript bridge to
 * bind a phone and open customer service, and check that the file chooser hands picked files back
 * to the page. openThePage builds all of this before each test.
 */
package com.app.login_ky.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import app.config.ConfigReader;
import app.login.home.LoginHomeActivity;
import app.util.ResUtil;

import com.app.login_ky.ui.login.LoginHomeTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.GameCallback;
import testsupport.PageHost;
import testsupport.SdkTest;

/**
 * The float web page (job 20), as a game opens the URL it is handed: the login home 10011.
 */
public class FloatWebPageTest extends SdkTest {
    static final String URL = "https://user.gamesdk.example/sdk/page/userCenter?appid=1001";
    Activity game;
    LoginHomeActivity home;
    WebView web;

    @Before
    public void openThePage() {
        // Waits until init has stored SW_PROTOOL as 1 before opening the page.
        idleUntil(() -> ConfigReader.getInt("SW_PROTOOL") == 1);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        home = new LoginHomeActivity(game, 10011, URL);
        home.show();
        web = find("ky_flost_webview");
    }

    <T extends View> T find(String id) {
        return home.findViewById(ResUtil.getId(id));
    }

    @Test
    public void theBridgeOpensBindPhoneAndCustomerService() {
        // Registers and logs in an account, so the bridge acts for a logged-in user.
        LoginHomeTest.register(GameCallback.install(), "web@example.com", "secret1");
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        KyFloatWebViewFragment.JSInterface btn = (KyFloatWebViewFragment.JSInterface) shadowOf(web).getJavascriptInterface("btn");
        // 0 while no phone is bound.
        assertEquals(0, btn.getIsPhone());
        btn.isBindPhone();
        // Runs the bridge's queued work so the bind-phone form appears.
        shadowOf(Looper.getMainLooper()).idle();
        this.<EditText>find("ky_edit_phone_input").setText("9012345603");
        PageHost.tap(find("ky_button_send_code"));
        // The server records the code it sent for that number; the test types the code back in.
        idleUntil(() -> server.accounts.codes.containsKey("9012345603"));
        this.<EditText>find("ky_edit_code_input").setText(server.accounts.codes.get("9012345603"));
        PageHost.tap(find("ky_button_confirm"));
        // Bound from the page: back on the page, which stays open.
        idleUntil(() -> find("ky_edit_phone_input") == null);
        assertEquals("Your phone is now bound.", ShadowToast.getTextOfLatestToast());
        // The same WebView is still shown, so the page was not rebuilt.
        assertEquals(web, find("ky_flost_webview"));

        btn.findCustom();
        shadowOf(Looper.getMainLooper()).idle();
        // findCustom opens the customer-service form, which has the question input.
        assertNotNull(find("ky_edit_question_input"));
    }

    @Test
    public void theFileChooserReturnsThePickedFiles() {
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> picked[0] = files, null);
        ShadowActivity.IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
        // The chooser is a GET_CONTENT picker started with 986.
        assertEquals(986, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        KyFloatWebViewFragment.handleActivityResult(986, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/picked/1")));
        // The picked URI reaches the page's callback as the only entry.
        assertEquals("content://media/picked/1", picked[0][0].toString());

        // Nothing picked: the page hears null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> picked[0] = files, null);
        KyFloatWebViewFragment.handleActivityResult(986, Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data gives the page null.
        assertNull(picked[0]);
    }
}
