/*
 * Member id and user token passed to the game after a successful login.
 */
package com.game.sdk.login;

/**
 * 登录成功交给游戏的结果
 */
public class LogincallBack {
    public String mem_id;
    public String user_token;
}
