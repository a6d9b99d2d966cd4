/*
 * Stand-in for the game's order endpoints (see GameServer), keeping orders in memory:
 * - the account server's /sdk/account/zf/... (account sign and xxtea, checked by GameServer), used
 *   when CurrencyBean.py_sdk_server, from the SDK config, is 1;
 * - the game's own pay server at /pay, the base URL a game gives PayPresenter.initBaseUrl (such as
 *   https://pay.gamesdk.example/pay), with the action in "action" and the signs PayPresenter makes.
 * The store purchase is not rebuilt: an order is delivered once, when a check or send names it with
 * a purchase for its product; it is never paid on its own.
 */
package gameserver;

import gameserver.GameServer.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PayEndpoints {
    /** The check keys PayPresenter signs purchases with, shared with the server. */
    static final String GOOGLE_KEY = "YOUR_GOOGLE_CHECK_PAY_KEY";
    static final String ONESTORE_KEY = "YOUR_ONESTORE_CHECK_PAY_KEY";
    static final String SAMSUNG_KEY = "YOUR_SAMSUNG_CHECK_PAY_KEY";
    static final Map<String, String> CREATE_ACTIONS = Map.of("googleplayvicky", "google",
            "sumsungmg", "samsung", "huaweisea", "huawei", "onestoremg", "onestore", "mycardmgmobile", "mycard");

    static class Order {
        final String id;
        final String channel;
        final String productId;
        final String notifyUrl;
        String purchase;

        Order(String id, String channel, String productId, String notifyUrl) {
            this.id = id;
            this.channel = channel;
            this.productId = productId;
            this.notifyUrl = notifyUrl;
        }
    }

    private final GameServer server;
    /** The orders by id; GameServer answers one request at a time. */
    private final Map<String, Order> orders = new HashMap<>();
    private int lastId = 1000;

    PayEndpoints(GameServer server) {
        this.server = server;
        server.on("/sdk/account/zf/create", request -> create(request, request.params.get("channel"),
                "/sdk/account/zf/check/" + request.params.get("channel")));
        server.on("/sdk/account/zf/check/google", request -> reply(sendGoogle(request), request, true));
        server.on("/sdk/account/zf/check/onestore", request -> reply(checkStore(request), request, true));
        server.on("/sdk/account/zf/check/samsung", request -> reply(checkSamsung(request), request, true));
        server.on("/sdk/account/zf/check/mycard", request -> reply(deliver(request.params.get("order_id"),
                "mycard", null, request.params.get("data")), request, true));
        server.onUnsigned("/pay", this::pay);
        server.onUnsigned("/pay/notify", this::notify);
        server.onUnsigned("/pay/paypost/razermgcreate", request ->
                signOk(request, "sign", "callback_url", "resource_id") ? create(request, "razer", "/pay/notify")
                        : GameServer.fail(1001, "sign error"));
    }

    /** The pay server: creates orders and takes the Google, Huawei and MyCard notifies. */
    @SuppressWarnings("unchecked")
    private Object pay(Request request) {
        Map<String, Object> reply = (Map<String, Object>) payAction(request);
        if (request.headers.getOrDefault("content-type", "").startsWith("application/json")) {
            // A JSON post is answered with "code" in place of "ret".
            reply.put("code", reply.remove("ret"));
        }
        return reply;
    }

    private Object payAction(Request request) {
        String action = request.params.getOrDefault("action", "");
        Map<String, String> params = request.params;
        if (CREATE_ACTIONS.containsKey(action)) {
            // PayPresenter signs the order before it adds callback_url and action.
            return signOk(request, "sign", "callback_url", "action")
                    ? create(request, CREATE_ACTIONS.get(action), "/pay/notify") : GameServer.fail(1001, "sign error");
        }
        switch (action) {
            case "googleplaymgnotifyv2":
                return reply(sendGoogle(request), request, false);
            case "huaweiseanotify":
                return reply(signOk(request, "sign", "action") ? deliver(params.get("orderId"), "huawei",
                        params.get("productId"), params.get("purchaseToken")) : GameServer.fail(1001, "sign error"), request, false);
            case "mycardmgnotify":
                return reply(signOk(request, "sign") ? deliver(params.get("order_id"), "mycard", null, params.get("DATA"))
                        : GameServer.fail(1001, "sign error"), request, false);
            default:
                return GameServer.fail(1002, "unknown action");
        }
    }

    /** The notify URL of the pay server's orders: their checks and sends. */
    private Object notify(Request request) {
        Order order = orders.get(request.params.get("order_id"));
        if (order != null && order.channel.equals("samsung")) {
            return reply(checkSamsung(request), request, false);
        }
        return reply(checkStore(request), request, false);
    }

    private Object create(Request request, String channel, String notifyPath) {
        String productId = request.params.get("product_id");
        if (productId == null || productId.isEmpty()) {
            return GameServer.fail(1003, "product_id missing");
        }
        Order order = new Order("ORD" + ++lastId, channel, productId,
                "http://" + request.headers.get("host") + notifyPath);
        orders.put(order.id, order);
        return GameServer.ok(data(order));
    }

    /** Google's notify: signed with the check key over order, purchase data and time. */
    private Object sendGoogle(Request request) {
        Map<String, String> params = request.params;
        String sign = GameServer.md5(params.get("order_id") + params.get("purchase_data") + params.get("timestamp")
                + "#" + GOOGLE_KEY);
        if (!sign.equals(params.get("signature"))) {
            return GameServer.fail(1001, "sign error");
        }
        Map<?, ?> purchase = GameServer.gson.fromJson(params.getOrDefault("purchase_data", ""), Map.class);
        return deliver(params.get("order_id"), "google", purchase == null ? "" : (String) purchase.get("productId"),
                params.get("purchaseToken"));
    }

    /**
     * OneStore's and Huawei's check: the pay server's is signed with the OneStore key (on the
     * account server, the account sign takes the sign's place).
     */
    private Object checkStore(Request request) {
        Map<String, String> params = request.params;
        String sign = GameServer.md5(params.get("order_id") + params.get("resource_id") + params.get("purchaseId")
                + params.get("packageName") + params.get("productId") + ONESTORE_KEY);
        if (!request.path.startsWith("/sdk/") && !sign.equals(params.get("sign"))) {
            return GameServer.fail(1001, "sign error");
        }
        Order order = orders.get(params.get("order_id"));
        return deliver(params.get("order_id"), order == null ? "" : order.channel, params.get("productId"),
                params.get("purchaseId"));
    }

    /** Samsung's check and send: the pay server's sign is the purchase id's, with the Samsung key. */
    private Object checkSamsung(Request request) {
        Map<String, String> params = request.params;
        if (!request.path.startsWith("/sdk/") && !GameServer.md5(params.get("purchaseId") + SAMSUNG_KEY).equals(params.get("sign"))) {
            return GameServer.fail(1001, "sign error");
        }
        return deliver(params.get("order_id"), "samsung", null, params.get("purchaseId"));
    }

    /**
     * Delivers an order for the purchase sent: null when done, else the failure.
     *
     * @param productId the purchased product, null when the request names none
     */
    private Object deliver(String orderId, String channel, String productId, String purchase) {
        Order order = orders.get(orderId);
        if (order == null || !order.channel.equals(channel)) {
            return GameServer.fail(11001, "no such order");
        }
        if (order.purchase != null) {
            return GameServer.fail(11002, "order already consumed");
        }
        if (purchase == null || purchase.isEmpty() || productId != null && !productId.equals(order.productId)) {
            return GameServer.fail(11003, "no purchase of this order's product");
        }
        order.purchase = purchase;
        return null;
    }

    /** The reply to a check: the order on the account server, no data on the pay server. */
    private Object reply(Object failure, Request request, boolean withOrder) {
        if (failure != null) {
            return failure;
        }
        return GameServer.ok(withOrder ? data(orders.get(request.params.get("order_id"))) : null);
    }

    private static Map<String, String> data(Order order) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_id", order.id);
        data.put("notify_url", order.notifyUrl);
        return data;
    }

    /** The pay server's sign: MD5 of every pair in key order, then "key=APPKEY"; Razer's of the values. */
    private boolean signOk(Request request, String... unsigned) {
        boolean razer = request.path.endsWith("razermgcreate");
        Map<String, String> signed = new TreeMap<>(request.params);
        signed.keySet().removeAll(Set.of(unsigned));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(razer ? entry.getValue() : entry.getKey() + "=" + entry.getValue() + "&");
        }
        text.append(razer ? "" : "key=").append(server.appKey);
        return GameServer.md5(text.toString()).equals(request.params.get("sign"));
    }
}
