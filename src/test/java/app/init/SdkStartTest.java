package app.init;

import static org.junit.Assert.assertEquals;

import app.config.ConfigReader;
import app.util.info.AppInfo;

import org.junit.Test;

import testsupport.SdkTest;

public class SdkStartTest extends SdkTest {

    @Test
    public void hostStartLoadsTheServersConfig() {
        // SdkApplication, named in the manifest, started the SDK with the host.
        idleUntil(() -> ConfigReader.getInt("SW_PROTOOL") == 1);
        assertEquals("google", AppInfo.getSupportLoginList().get(0).getType());
        assertEquals("Game terms of service", AppInfo.getGameProtocol());
    }
}
