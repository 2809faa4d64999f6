package com.game.sdk.bean;

/**
 * 返回登录页的结果
 */
public class LoginPageResult {
}
