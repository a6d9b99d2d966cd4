package testsupport;

import app.init.SdkApplication;

/**
 * The game under test: like a game with its own Application, it extends the SDK's, and first points
 * the SDK at the stand-in server.
 */
public class TestGame extends SdkApplication {

    @Override
    public void onCreate() {
        System.setProperty("sdk.server", SdkTest.serverUrl);
        super.onCreate();
    }
}
