package com.game.sdk.utils;

/**
 * 本地开关
 */
public class LocalConfig {
    /** 为 true 时不自动登录 */
    public static boolean noAutoLogin;
    /** 为 true 时不弹实名窗口 */
    public static boolean noRealName;
}
