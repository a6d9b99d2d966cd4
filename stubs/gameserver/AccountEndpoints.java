/*
 * Part of the stand-in game server (GameServer): the accounts, kept in memory, and their endpoints.
 * Email accounts (the email is the user name, the password as the SDK signs it), this device's
 * guest, provider accounts (by the stand-in sign-in's token "<provider>:<account>"), login codes for
 * auto login, a token per login, codes sent to an email or phone, deletion and restore, logout,
 * the real-name check, and the user center's: the bind modules, binding an email, a phone or a
 * provider (a guest is upgraded by it) and the password change. Every answer comes from what is
 * sent; a wrong one fails with a non-zero code.
 */
package gameserver;

import gameserver.GameServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static gameserver.GameServer.fail;
import static gameserver.GameServer.ok;

public class AccountEndpoints {
    /** The salt RealCheckPresenter hashes the user name with. */
    static final String REAL_NAME_SALT = "|YOUR_HASH_SALT";
    static final Map<String, String> PROVIDER_TYPES = Map.of("google", "40", "facebook", "50",
            "naver", "60", "line", "70", "twitter", "80");

    /** One account: by email (username), this device's guest (deviceId) or a provider's (third). */
    public static class Account {
        public String userId, username, pass, accountType, loginCode, token, deviceId, third;
        /** Bound to the account; authToken (from the module list) authorises a password change. */
        public String email, mobile, authToken;
        /** The providers' tokens bound to the account, by provider. */
        public final Map<String, String> bound = new ConcurrentHashMap<>();
        public int deleteAccount;
        public String deleteMsg;
    }

    /** The accounts by user id. */
    public final Map<String, Account> byId = new ConcurrentHashMap<>();
    /** The last code sent to each email, mobile or auth token. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The user names whose real-name info is not yet on file. */
    public final Set<String> awaitingRealName = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();

    AccountEndpoints(GameServer server) {
        server.on("/sdk/account/regEmail", this::register);
        server.on("/sdk/account/loginAccount", r -> {
            Account a = byName(r.params.get("username"));
            if (a == null || a.pass == null || !a.pass.equals(r.params.get("pass"))) {
                return fail(2003, "Wrong email or password");
            }
            return login(a);
        });
        server.on("/sdk/guest/login", this::guest);
        server.on("/sdk/account/loginCode", r -> {
            Account a = byId.get(r.params.getOrDefault("user_id", ""));
            if (a == null || !a.loginCode.equals(r.params.get("login_code"))) {
                return fail(2004, "Login expired, please log in again");
            }
            return login(a);
        });
        server.on("/third/authorize", this::third);
        server.on("/sdk/email/sendCode", r -> sendCode(r, "email"));
        server.on("/sdk/email/checkCode", r -> checkCode(r, "email"));
        server.on("/sdk/account/code", r -> sendCode(r, "mobile"));
        server.on("/sdk/account/checkCode", r -> checkCode(r, "mobile"));
        server.on("/sdk/account/findPassByEmail", r -> {
            String email = r.params.getOrDefault("email", "");
            Account a = byName(email);
            if (!codeOk(email, r.params.get("code"))) {
                return fail(2007, "Wrong code");
            }
            if (a == null) {
                return fail(2008, "No account with this email");
            }
            a.pass = r.params.get("pass");
            codes.remove(email);
            return ok(null);
        });
        server.on("/sdk/account/deleteInfo", r -> {
            Account a = byToken(r);
            return a == null ? fail(2009, "Not logged in") : ok(deletion(a));
        });
        server.on("/user/delete", r -> {
            Account a = byToken(r);
            if (a == null) {
                return fail(2009, "Not logged in");
            }
            String action = r.params.getOrDefault("action", "");
            if (!action.equals("delete") && !action.equals("restore")) {
                return fail(2010, "Unknown action");
            }
            a.deleteAccount = action.equals("delete") ? 1 : 0;
            a.deleteMsg = action.equals("delete") ? "This account will be deleted in 7 days." : null;
            return ok(deletion(a));
        });
        server.onUnsigned("/sdk/account/logout", r -> {
            Account a = byToken(r);
            if (a != null) {
                a.token = null;
            }
            return ok(null);
        });
        server.on("/api/v1/game/check", r -> {
            String name = r.params.getOrDefault("user_name", "");
            if (!sha256(name + REAL_NAME_SALT).equals(r.params.get("hash"))) {
                return fail(2011, "Hash error");
            }
            return ok(Map.of("info_updated", !awaitingRealName.contains(name)));
        });
        server.on("/sdk/config/moduleList", this::moduleList);
        server.on("/sdk/account/bindAccount", r -> bindEmail(r, false));
        server.on("/sdk/guest/upgradeToAccount", r -> bindEmail(r, true));
        server.on("/sdk/account/bindThirdAccount", r -> bindThird(r, false));
        server.on("/sdk/guest/upgradeToThirdAccount", r -> bindThird(r, true));
        server.on("/sdk/account/bindMobile", r -> {
            Account a = byToken(r);
            String mobile = r.params.getOrDefault("mobile", "");
            if (a == null) {
                return fail(2009, "Not logged in");
            }
            if (!codeOk(mobile, r.params.get("code"))) {
                return fail(2007, "Wrong code");
            }
            a.mobile = mobile;
            codes.remove(mobile);
            return ok(null);
        });
        server.on("/sdk/account/updatePassByOld", r -> {
            Account a = byToken(r);
            if (a == null || !r.params.getOrDefault("auth_token", "").equals(a.authToken)) {
                return fail(2009, "Not logged in");
            }
            if (!r.params.getOrDefault("old_pass", "").equals(a.pass)) {
                return fail(2013, "Wrong password");
            }
            a.pass = r.params.get("pass");
            return ok(null);
        });
    }

    public Account byName(String username) {
        for (Account a : byId.values()) {
            if (a.username.equals(username) || username.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    Account byToken(Request r) {
        String token = r.params.getOrDefault("token", "");
        for (Account a : byId.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    private Object register(Request r) {
        String email = r.params.getOrDefault("email", "");
        if (email.isEmpty() || r.params.getOrDefault("pass", "").isEmpty()) {
            return fail(2001, "Email and password are required");
        }
        if (byName(email) != null) {
            return fail(2002, "This email is already registered");
        }
        Account a = create(email, "10");
        a.email = email;
        a.pass = r.params.get("pass");
        return login(a);
    }

    private Object guest(Request r) {
        String device = r.params.getOrDefault("device_id", "");
        if (device.isEmpty()) {
            return fail(2005, "No device id");
        }
        for (Account a : byId.values()) {
            if (device.equals(a.deviceId)) {
                return login(a);
            }
        }
        Account a = create("Guest" + (byId.size() + 1), "20");
        a.deviceId = device;
        return login(a);
    }

    private Object third(Request r) {
        String provider = r.params.getOrDefault("code", "");
        String token = r.params.getOrDefault("auth_info", "");
        if (!authorized(provider, token)) {
            return fail(2006, "Authorization failed");
        }
        Account a = byThird(token);
        if (a != null) {
            return login(a);
        }
        a = create(token.substring(provider.length() + 1), PROVIDER_TYPES.get(provider));
        a.third = token;
        return login(a);
    }

    private static boolean authorized(String provider, String token) {
        return PROVIDER_TYPES.containsKey(provider) && token.startsWith(provider + ":")
                && token.length() > provider.length() + 1;
    }

    /** The account that logs in with the provider's token: its own or one bound to it. */
    private Account byThird(String token) {
        for (Account a : byId.values()) {
            if (token.equals(a.third) || a.bound.containsValue(token)) {
                return a;
            }
        }
        return null;
    }

    /** One module per kind of binding, and the auth token for changing them. */
    private Object moduleList(Request r) {
        Account a = byToken(r);
        if (a == null) {
            return fail(2009, "Not logged in");
        }
        if (a.authToken == null) {
            a.authToken = UUID.randomUUID().toString();
        }
        List<Map<String, Object>> modules = new ArrayList<>();
        Map<String, Object> email = new HashMap<>(Map.of("type", "bind_email", "is_bind", a.email != null));
        email.put("email", a.email);
        Map<String, Object> mobile = new HashMap<>(Map.of("type", "bind_mobile", "is_bind", a.mobile != null));
        mobile.put("mobile", a.mobile);
        modules.add(email);
        modules.add(mobile);
        for (String provider : PROVIDER_TYPES.keySet()) {
            boolean own = a.third != null && a.third.startsWith(provider + ":");
            modules.add(Map.of("type", "bind_" + provider, "is_bind", own || a.bound.containsKey(provider)));
        }
        return ok(Map.of("fb_user_modules", modules, "auth_token", a.authToken));
    }

    /** The email, by its code, logs in to the account from now on; a guest becomes an email account. */
    private Object bindEmail(Request r, boolean upgrade) {
        Account a = byToken(r);
        String email = r.params.getOrDefault("email", "");
        if (a == null) {
            return fail(2009, "Not logged in");
        }
        if (!codeOk(email, r.params.get("code"))) {
            return fail(2007, "Wrong code");
        }
        if (byName(email) != null) {
            return fail(2002, "This email is already registered");
        }
        a.email = email;
        a.pass = r.params.get("pass");
        codes.remove(email);
        if (upgrade) {
            a.username = email;
            a.deviceId = null;
            a.accountType = "10";
        }
        return login(a);
    }

    /** The provider's account logs in to the account from now on; a guest becomes a provider's account. */
    private Object bindThird(Request r, boolean upgrade) {
        Account a = byToken(r);
        String provider = r.params.getOrDefault("code", "");
        String token = r.params.getOrDefault("auth_info", "");
        if (a == null) {
            return fail(2009, "Not logged in");
        }
        if (!authorized(provider, token)) {
            return fail(2006, "Authorization failed");
        }
        if (byThird(token) != null) {
            return fail(2014, "This account is bound to another player");
        }
        a.bound.put(provider, token);
        if (upgrade) {
            a.deviceId = null;
            a.accountType = PROVIDER_TYPES.get(provider);
        }
        return login(a);
    }

    private Account create(String username, String accountType) {
        Account a = new Account();
        a.userId = String.valueOf(100000 + byId.size() + 1);
        a.username = username;
        a.accountType = accountType;
        a.loginCode = UUID.randomUUID().toString();
        byId.put(a.userId, a);
        return a;
    }

    /** A new token for each login. */
    private Object login(Account a) {
        a.token = UUID.randomUUID().toString();
        Map<String, Object> data = deletion(a);
        data.put("user_id", a.userId);
        data.put("username", a.username);
        data.put("show_name", a.username);
        data.put("login_code", a.loginCode);
        data.put("token", a.token);
        data.put("account_type", a.accountType);
        return ok(data);
    }

    private static Map<String, Object> deletion(Account a) {
        Map<String, Object> data = new HashMap<>();
        data.put("delete_account", a.deleteAccount);
        data.put("delete_msg", a.deleteMsg);
        return data;
    }

    /** A code goes to the email or mobile sent, or with type 3 to the auth token's account. */
    private static String codeKey(Request r, String field) {
        return r.params.getOrDefault("3".equals(r.params.get("type")) ? "auth_token" : field, "");
    }

    private Object sendCode(Request r, String field) {
        String key = codeKey(r, field);
        if (key.isEmpty()) {
            return fail(2012, "No " + field + " given");
        }
        codes.put(key, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private Object checkCode(Request r, String field) {
        return codeOk(codeKey(r, field), r.params.get("code")) ? ok(null) : fail(2007, "Wrong code");
    }

    private boolean codeOk(String key, String code) {
        return code != null && code.equals(codes.get(key));
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
