/*
 * Stand-in for the game's server, which is not rebuilt here: a plain HTTP server on loopback that
 * answers the SDK's endpoints (app/net/url/ApiUrls.java and the real-name check) from what it is
 * sent, keeping accounts, roles, feedback and orders in memory. It decrypts the "xxtea" params and
 * checks the signs as the SDK makes them, with the game's app key as the shared secret.
 *
 * Start it with `mvn -q compile exec:java -Dexec.mainClass=gameserver.GameServer` (port 8080, app key
 * demo-app-key; once built, `mvn -q exec:java -Dexec.mainClass=gameserver.GameServer -Dexec.args="PORT
 * KEY"` takes others: exec.args would also reach the build's aapt step), and point the SDK at it with
 * -Dsdk.server=http://127.0.0.1:8080 (see com.lzy.okgo.request.Request). Tests start it in-process
 * with new GameServer(key).start(0).
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.xxtea.XXTEA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    static final Gson gson = new Gson();

    final String appKey;
    private HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Boolean> signed = new HashMap<>();

    /** Every request received, oldest first, for a test to read. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The SDK config sent by /sdk/config/sdkInit; a test may change it before the SDK starts. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The roles posted to /sdk/account/roleLoginLog, by user id. */
    public final Map<String, Map<String, String>> roles = new HashMap<>();
    /** The accounts and their endpoints. */
    public final AccountEndpoints accounts;
    public final FeedbackEndpoints feedback;
    public final SdkEndpoints sdk;

    /** Answers one path; the answer becomes the reply's JSON. */
    public interface Endpoint {
        Object answer(Request request);
    }

    /** One request as the server read it: query, form, multipart, JSON and decrypted params merged. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The reply's JSON object, once the endpoint answered. */
        public volatile Object reply;
        /** The params as they came over the wire, before any decryption. */
        public final Map<String, String> sent = new LinkedHashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }
    }

    public GameServer(String appKey) {
        this.appKey = appKey;
        accounts = new AccountEndpoints(this);
        config.put("SW_PROTOOL", 1);
        config.put("py_sdk_server", 0);
        config.put("game_share_page", true);
        config.put("game_share_page_url", "https://user.gamesdk.example/sdk/share");
        config.put("game_protocol", "Game terms of service");
        config.put("user_protocol", "User privacy policy");
        config.put("subscribe_protocol", "Subscription terms");
        List<Map<String, String>> logins = new ArrayList<>();
        for (String type : new String[]{"google", "facebook", "naver", "line", "twitter"}) {
            logins.add(Map.of("type", type));
        }
        config.put("support_login", logins);
        config.put("float_panel", Map.of("items", List.of(
                Map.of("id", "4", "url", "https://user.gamesdk.example/sdk/page/userCenter"))));
        on("/sdk/config/sdkInit", request -> ok(config));
        on("/sdk/account/roleLoginLog", request -> {
            roles.put(request.params.get("user_id"), new HashMap<>(request.params));
            return ok(null);
        });
        new PayEndpoints(this);
        feedback = new FeedbackEndpoints(this);
        sdk = new SdkEndpoints(this, accounts);
    }

    /** Registers a path whose requests must carry the account server's sign. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        signed.put(path, true);
    }

    /** Registers a path that checks its own sign, if any. */
    public void onUnsigned(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        signed.put(path, false);
    }

    /** @return the server's base URL, such as http://127.0.0.1:8080; port 0 picks a free one */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", 0);
        reply.put("msg", "success");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", code);
        reply.put("msg", message);
        return reply;
    }

    /** The account server's sign: MD5 of the non-empty pairs in key order, then "key=APPKEY". */
    public boolean accountSignOk(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign") && entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text + "key=" + appKey).equals(params.get("sign"));
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object reply;
        int status = 200;
        try {
            Request request = read(exchange);
            requests.add(request);
            Endpoint endpoint = endpoints.get(request.path);
            if (endpoint == null) {
                status = 404;
                reply = fail(404, "no such endpoint");
            } else if (signed.get(request.path) && !accountSignOk(request.params)) {
                reply = fail(1001, "sign error");
            } else {
                reply = endpoint.answer(request);
            }
            request.reply = reply;
        } catch (RuntimeException e) {
            status = 500;
            reply = fail(500, e.toString());
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((key, values) -> request.headers.put(key.toLowerCase(), values.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.sent);
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/json")) {
            Map<String, String> json = gson.fromJson(new String(body, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            request.sent.putAll(json);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.sent);
        }
        request.params.putAll(request.sent);
        if ("xxtea".equals(request.headers.get("encrypt-type")) && request.sent.containsKey("data")) {
            request.params.remove("data");
            String json = XXTEA.decryptBase64StringToString(request.sent.get("data"), appKey);
            request.params.putAll(gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType()));
        }
        return request;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads each part's name and content; a part with a filename is a file. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.sent.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 1 ? args[1] : "demo-app-key");
        System.out.println("Stand-in game server at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
