package com.app.login_ky.callback;

/**
 * The game's login listener: it hears a login, a change of login (logout, switch), a request to
 * exit the game, and the SDK's events for the game (such as 10011 with a page's URL).
 */
public interface BaseLoginCallBack {
    void onLoginSuccess(String userId, String token);

    void onLoginChange();

    void exitGame();

    void onSdkEvent(int eventType, String data);
}
