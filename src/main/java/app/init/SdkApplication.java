package app.init;

import android.app.Application;

import app.SdkGlobals;

/**
 * Starts the SDK with the game. A game with its own Application extends this one, or does the
 * same in its onCreate.
 */
public class SdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkGlobals.appContext = this;
        new SdkInitTask().start();
    }
}
