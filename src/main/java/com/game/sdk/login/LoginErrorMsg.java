/*
 * Error code and message handed to the game when login fails; both fields are public and mutable.
 */
package com.game.sdk.login;

/**
 * 登录失败交给游戏的结果
 */
public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
