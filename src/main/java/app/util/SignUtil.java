package app.util;

import app.util.info.AppInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs values and requests for the pay server and passwords for the account server. Every sign
 * is a lower-case hex digest; the app key from the game's settings is the shared secret.
 */
public class SignUtil {

    /**
     * @return the MD5 hex digest of the text
     */
    public static String signString(String text) {
        return digest("MD5", text);
    }

    /**
     * @return the SHA-256 hex digest of the text
     */
    public static String hash(String text) {
        return digest("SHA-256", text);
    }

    /**
     * Signs a single value, such as a password, with the app key.
     */
    public static String sign(String value) {
        return signString(value + AppInfo.getAppKey());
    }

    public static String sign(Map<String, String> params) {
        return signParams(params);
    }

    /**
     * Signs every pair in key order: MD5 of "k1=v1&k2=v2...&key=APPKEY", a null value as "".
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        return signString(text + "key=" + AppInfo.getAppKey());
    }

    /**
     * Signs the values alone, joined in key order and followed by the app key.
     */
    public static String signRazerParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (String value : new TreeMap<>(params).values()) {
            text.append(value == null ? "" : value);
        }
        return signString(text + AppInfo.getAppKey());
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
