/*
 * A plain holder of five text fields, each with a getter and setter. UserInfoOperateUtil stores it
 * as JSON with Gson under "game_role" (and a copy under "game_role_bk") and reads it back the same
 * way, so the field names are the stored keys.
 */
package com.app.commom_ky.entity.user;

/**
 * The game's current role, filled by the game before SdkManager.uploadGameRole and stored for
 * feedback, the user center and payments.
 */
public class GameRoleBean {
    /**
     * Each field stays null until set; the empty role that getGameRoleInfo returns when nothing
     * was saved has all five null, so readers must allow for that.
     */
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String level;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
