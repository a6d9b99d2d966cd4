package com.app.commom_ky.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.util.AdvertisingInfo;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.login.RedDotBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What the SDK keeps of its user on the device: the logged-in user, the emails logged in with, the
 * game role, the device id, the red dot and the bound phone.
 */
public class UserInfoOperateUtil {
    private static final Gson gson = new Gson();

    private static SharedPreferences preferences() {
        return SdkGlobals.context.getSharedPreferences("ky_sdk_user", Context.MODE_PRIVATE);
    }

    private static void put(String key, Object value) {
        preferences().edit().putString(key, gson.toJson(value)).apply();
    }

    private static <T> T get(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    /**
     * @return the logged-in user, or null when nobody is logged in
     */
    public static LoginInfoBean getLoginUserInfo() {
        return get("login_user", LoginInfoBean.class);
    }

    public static void saveLoginUser(LoginBean loginBean) {
        put("login_user", loginBean);
    }

    /**
     * Keeps the login data the server returned for an account that was bound or upgraded.
     */
    public static void upgradeAccount(LoginBean loginBean) {
        saveLoginUser(loginBean);
    }

    public static void deleteLoginUser() {
        preferences().edit().remove("login_user").apply();
    }

    /**
     * @return the logged-in user's token, or "" when nobody is logged in
     */
    public static String getToken() {
        LoginInfoBean user = getLoginUserInfo();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /**
     * Keeps the new login code and token after the password was set.
     */
    public static void updateSetPwd(String loginCode, String token) {
        LoginInfoBean user = getLoginUserInfo();
        if (user != null) {
            user.setLogin_code(loginCode);
            user.setToken(token);
            put("login_user", user);
        }
    }

    /**
     * @return the logins by email, oldest first, each as "email,password"
     */
    public static List<String> getLoginEmail() {
        String json = preferences().getString("login_email", "[]");
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Moves the email to the end of the login history, with its password.
     */
    public static void saveLoginEmail(String email, String password) {
        List<String> emails = new ArrayList<>();
        for (String item : getLoginEmail()) {
            if (!item.split(",")[0].equals(email)) {
                emails.add(item);
            }
        }
        emails.add(email + "," + password);
        put("login_email", emails);
    }

    /**
     * @return the game role last saved, or an empty role when the game saved none
     */
    public static GameRoleBean getGameRoleInfo() {
        GameRoleBean role = get("game_role", GameRoleBean.class);
        return role == null ? new GameRoleBean() : role;
    }

    public static void saveGameRoleInfo(GameRoleBean role) {
        put("game_role", role);
    }

    /**
     * Keeps a copy of the role, apart from the one the game saves.
     */
    public static void saveGameRoleInfoBk(GameRoleBean role) {
        put("game_role_bk", role);
    }

    /**
     * @return this device's id, made once and kept
     */
    public static String getAppEquip() {
        String id = preferences().getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences().edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getGPSAdid() {
        return AdvertisingInfo.advertisingId;
    }

    public static void saveRedDot(RedDotBean redDot) {
        put("red_dot", redDot);
    }

    /**
     * @return the float panel of the server's config, with no items before the config has loaded
     */
    public static SDKConfigBean.FloatPanel getFloatPanel() {
        return gson.fromJson(ConfigReader.getString("float_panel", "{\"items\":[]}"), SDKConfigBean.FloatPanel.class);
    }

    /**
     * @return whether the logged-in account is a guest that binding upgrades to a full account
     */
    public static boolean isUpgrade() {
        return preferences().getBoolean("upgrade", false);
    }

    public static void setUpgrade(boolean upgrade) {
        preferences().edit().putBoolean("upgrade", upgrade).apply();
    }

    public static void bindPhone(String mobile) {
        preferences().edit().putString("bind_phone", mobile).apply();
    }
}
