/*
 * Carries a message type together with a username and password.
 */
package com.game.sdk.bean;

/**
 * 登录、注册接口交给页面的消息
 */
public class LoginMessage {
    public String type;
    public String username;
    public String password;
}
