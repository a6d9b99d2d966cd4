/*
 * Tests the terms and privacy texts, shown two ways: as a dialog over a game activity and as a
 * fragment inside the login pages. The index passed in picks the text. 0 gives the game terms, 1
 * the privacy policy and 2 the subscription terms.
 */
package app.login.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.config.ConfigReader;
import app.util.ResUtil;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.PageHost;
import testsupport.SdkTest;

public class ProtocolPagesTest extends SdkTest {

    /**
     * The texts come from the loaded config, so each test waits for SW_PROTOOL to read 1 before
     * opening a page.
     */
    @Before
    public void loadConfig() {
        idleUntil(() -> ConfigReader.getInt("SW_PROTOOL") == 1);
    }

    static String text(android.app.Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResUtil.getId(id))).getText().toString();
    }

    @Test
    public void sdkDialogShowsTheStoredText() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolDetailActivity dialog = new ProtocolDetailActivity(game, 0);
        dialog.show();
        assertEquals("Game terms of service", text(dialog, "activity_protocol_detail_text_content"));
        // Tapping the close image dismisses the dialog, checked through isShowing.
        dialog.findViewById(ResUtil.getId("activity_protocol_img_close")).performClick();
        assertFalse(dialog.isShowing());

        ProtocolDetailActivity subscription = new ProtocolDetailActivity(game, 2);
        subscription.show();
        assertEquals("Subscription terms", text(subscription, "activity_protocol_detail_text_content"));
    }

    @Test
    public void protocolDetailGoesBackToThePageBelow() {
        PageHost host = PageHost.open(10001);
        // Index 1 shows the privacy policy, with its own title above the content.
        host.start(ProtocolDetailFragment.newInstance(host, 1));
        assertEquals("User privacy policy", text(host, "fragment_protocol_detail_text_content"));
        assertEquals("Privacy policy", text(host, "fragment_protocol_detail_text_title"));
        // Going back pops the detail page and shows the login page below it again.
        host.tap("ragment_protocol_detail_img_back");
        assertTrue(host.find("ky_button_start_login").isShown());
        host.start(ProtocolDetailFragment.newInstance(host, 0));
        assertEquals("Game terms of service", text(host, "fragment_protocol_detail_text_content"));
    }
}
