package app.util.crypto;

import app.util.info.AppInfo;

import com.google.gson.Gson;

import org.xxtea.XXTEA;

import java.util.HashMap;
import java.util.Map;

/**
 * The "xxtea" encrypt-type: the request's params become one param, "data", holding the params as
 * JSON, XXTEA-encrypted with the app key and Base64-encoded.
 */
public class ParamEncryptor {

    public static Map<String, String> encrypt(Map<String, String> params) {
        Map<String, String> encrypted = new HashMap<>();
        encrypted.put("data", XXTEA.encryptToBase64String(new Gson().toJson(params), AppInfo.getAppKey()));
        return encrypted;
    }
}
