/*
 * Calls LoginRequest.requestLogin directly with the user id, login code and account type stored by
 * a registration done in setup. It then checks what the view is told, what the game hears and what
 * gets stored. The view records login and cancel calls in told and ignores the other LoginView
 * calls. logInOnce registers a new account through LoginHomeTest.register and then clears
 * SdkGlobals.isLoggedIn, so the auto login has to set the flag again.
 */
package com.app.login_ky.ui.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.SdkGlobals;

import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.login.LoginHomeTest;
import com.app.login_ky.ui.login.view.LoginView;

import gameserver.AccountEndpoints.Account;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.GameCallback;
import testsupport.SdkTest;

/**
 * The auto login SdkManager.login starts with the stored login code (its LoginCallbackAdapter is
 * played by a view that notes what it is told).
 */
public class AutoLoginTest extends SdkTest {
    /**
     * A CopyOnWriteArrayList, so the reply's appends and the test's reads in idleUntil don't
     * clash.
     */
    final List<String> told = new CopyOnWriteArrayList<>();
    final LoginView view = new LoginView() {
        public void login(String username, String pwd, LoginBean bean) {
            told.add("login " + username + " " + bean.getDelete_account());
        }

        public void cancel() {
            told.add("cancel");
        }

        public void showLoadingView() {
        }

        public void dismissLoadView() {
        }

        public void showToast(String message) {
        }

        public void showToast(int resId) {
        }

        public void loadDataFail(String message) {
        }
    };
    GameCallback game;
    LoginInfoBean stored;

    @Before
    public void logInOnce() {
        game = GameCallback.install();
        // The email includes the server's current account count, so each run registers a name not
        // used before.
        LoginHomeTest.register(game, "auto" + server.accounts.byId.size() + "@example.com", "secret1");
        stored = UserInfoOperateUtil.getLoginUserInfo();
        SdkGlobals.isLoggedIn = false;
    }

    @Test
    public void autoLoginWithTheStoredCode() {
        // The stored code logs in without a password: the view hears login with flag 0, and the
        // game's second event, after register's, is a success with the current token.
        new LoginRequest(view).requestLogin(stored.getUser_id(), stored.getLogin_code(), stored.getAccount_type());
        idleUntil(() -> told.size() == 1);
        Account account = server.accounts.byId.get(stored.getUser_id());
        assertEquals("login " + account.username + " 0", told.get(0));
        assertEquals("success " + account.userId + " " + account.token, game.events.get(1));
        assertEquals(account.token, UserInfoOperateUtil.getToken());
        assertTrue(SdkGlobals.isLoggedIn);
    }

    @Test
    public void aStaleCodeOrAnAccountPendingDeletionIsNotLoggedIn() {
        // A login code the server doesn't know makes the request call cancel on the view.
        new LoginRequest(view).requestLogin(stored.getUser_id(), "stale", stored.getAccount_type());
        idleUntil(() -> told.size() == 1);
        assertEquals("cancel", told.get(0));

        // With the account pending deletion, the view still hears login, now with flag 1, but the
        // game hears nothing beyond register's success.
        server.accounts.byId.get(stored.getUser_id()).deleteAccount = 1;
        new LoginRequest(view).requestLogin(stored.getUser_id(), stored.getLogin_code(), stored.getAccount_type());
        idleUntil(() -> told.size() == 2);
        assertTrue(told.get(1).endsWith(" 1"));
        assertEquals(1, game.events.size());
    }
}
