/*
 * Mutable account and session record: the public mem_id and user_token identify the session, as
 * SdkNetData's user-info request sends them, and the private fields are reached only through
 * accessors.
 */
package com.game.sdk.bean;

/**
 * 账号与登录会话
 */
public class UserInfo {
    /**
     * Both session fields start empty rather than null, so the user-info form can send them even
     * before login.
     */
    public String mem_id = "";
    public String user_token = "";
    /** null until an account is known */
    private String username;
    /**
     * Like username, the password stays null until an account is known, so callers must check for
     * null before using either.
     */
    private String password;
    /**
     * The last-used credentials and the remaining fields start as empty strings, unlike username
     * and password.
     */
    private String lastusername = "";
    private String lastpassword = "";
    private String is_register = "";
    private String imeil = "";
    private String deviceinfo = "";
    private String agent = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastusername() {
        return lastusername;
    }

    public void setLastusername(String lastusername) {
        this.lastusername = lastusername;
    }

    public String getLastpassword() {
        return lastpassword;
    }

    public void setLastpassword(String lastpassword) {
        this.lastpassword = lastpassword;
    }

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
