/*
 * Wraps one menu item's JSON and reads its title and url; a null JSON becomes an empty object, so
 * both then read as empty strings.
 */
package com.game.sdk.bean;

import org.json.JSONObject;

/**
 * 用户中心底部菜单项
 */
public class MenuItemBean {
    private final JSONObject json;

    public MenuItemBean(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getUrl() {
        return json.optString("url");
    }
}
