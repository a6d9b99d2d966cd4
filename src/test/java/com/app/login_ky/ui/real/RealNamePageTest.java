package com.app.login_ky.ui.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

import testsupport.GameCallback;
import testsupport.PageHost;
import testsupport.SdkTest;

public class RealNamePageTest extends SdkTest {
    GameCallback game;
    Account account;

    @Before
    public void logIn() {
        game = GameCallback.install();
        String email = "real" + server.accounts.byId.size() + "@example.com";
        LoginHomeTest.register(game, email, "secret1");
        account = server.accounts.byName(email);
    }

    KyWebRealActivity open() {
        return Robolectric.buildActivity(KyWebRealActivity.class,
                new Intent().putExtra("user_name", account.username)).setup().get();
    }

    @Test
    public void closingFinishesOnceTheRealNameIsOnFile() {
        KyWebRealActivity page = open();
        PageHost.tap(page.findViewById(ResUtil.getId("web_account_img_close")));
        idleUntil(page::isFinishing);
        assertEquals("success " + account.userId + " " + account.token, game.events.get(1));
    }

    @Test
    public void withoutTheRealNameTheUserMayLeaveTheGame() {
        server.accounts.awaitingRealName.add(account.username);
        KyWebRealActivity page = open();
        PageHost.tap(page.findViewById(ResUtil.getId("web_account_img_close")));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertFalse(page.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("ky_button_confirm")).performClick();
        assertTrue(page.isFinishing());
        assertEquals("change", game.events.get(1));
        assertEquals("exit", game.events.get(2));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(SdkGlobals.isLoggedIn);
    }
}
