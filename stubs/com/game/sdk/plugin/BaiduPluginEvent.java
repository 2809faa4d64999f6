/*
 * Stand-in for the Baidu conversion plug-in's event names (an ad SDK, not in this project).
 */
package com.game.sdk.plugin;

/**
 * 百度事件名
 */
public class BaiduPluginEvent {
    public static final String CREATE_ROLE_EVENT = "create_role";
    public static final String SET_OAID_EVENT = "set_oaid";
}
