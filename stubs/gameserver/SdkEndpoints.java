/*
 * The stand-in server's endpoints for SdkManager (see GameServer): the app update offer, the
 * download it names, and the float ball's red dot.
 */
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static gameserver.GameServer.fail;
import static gameserver.GameServer.ok;

public class SdkEndpoints {
    /** The game's newest version; an app of any other version is offered it. */
    public volatile String latestVersion = "1.1";
    /** "1" when the update is forced. */
    public volatile String isForce = "0";

    SdkEndpoints(GameServer server, AccountEndpoints accounts) {
        server.on("/sdk/config/appIteration", r -> {
            if (latestVersion.equals(r.params.get("app_version"))) {
                return ok(null);
            }
            Map<String, String> offer = new LinkedHashMap<>();
            offer.put("is_force", isForce);
            offer.put("title", "Version " + latestVersion);
            offer.put("content", "Update from " + r.params.get("app_version") + " to " + latestVersion + ".");
            offer.put("url", "https://user.gamesdk.example/sdk/download/game.apk");
            return ok(offer);
        });
        server.onUnsigned("/sdk/download/game.apk", r -> "game " + latestVersion);
        server.on("/sdk/account/redDot", r -> accounts.byToken(r) == null ? fail(2009, "Not logged in") : ok(Map.of("red_dot", 1)));
    }
}
