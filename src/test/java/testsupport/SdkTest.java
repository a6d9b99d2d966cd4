package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.ConfigReader;
import app.util.LoadingHelper;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the SDK runs under Robolectric in TestGame, and its requests reach one
 * stand-in game server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    public static final GameServer server = new GameServer("demo-app-key");
    public static final String serverUrl;

    static {
        try {
            serverUrl = server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's start loads the SDK config; a test begins once it is stored.
     */
    @Before
    public void awaitStart() {
        idleUntil(() -> ConfigReader.getInt("SW_PROTOOL") == 1);
    }

    /**
     * The SDK's singletons outlive a test; a spinner left up would belong to the next test's host.
     */
    @After
    public void closeSpinner() {
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the server.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for the SDK");
    }
}
