package app.util;

import app.util.info.AppInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the account server's requests: MD5 of the non-empty pairs in key order but "sign" (a
 * request may carry an earlier sign it replaces), "k1=v1&k2=v2...&key=APPKEY".
 */
public class SignUtil2 {

    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign") && entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return SignUtil.signString(text + "key=" + AppInfo.getAppKey());
    }
}
