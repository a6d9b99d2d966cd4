package sdk.ky.login.event;

import app.sdk.login.LoginSuccessNotifier;

/**
 * The real-name step is over: the login it held back is told to the game.
 */
public class RealNameNotifier {

    public static void notifyFinished() {
        LoginSuccessNotifier.notifySuccess();
    }
}
