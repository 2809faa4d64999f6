/*
 * Carries the result of an update check: an update address, a prompt, a force-update flag, and
 * game and SDK version strings, all copied from one JSON object.
 */
package com.game.sdk.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 版本更新封装类
 */
public class Version implements Serializable {
	// 更新地址
	private String url;
	// 更新提示
	private String tip;
	// 是否强制更新
	private String forceupdate;
	/**
	 * Both versions are stored as raw strings, so any ordering between them must be worked out by
	 * the caller.
	 */
	private String game_version;
	private String sdk_version;

    public Version(JSONObject jsonObject) {
        if (jsonObject != null) {
            setUrl(jsonObject.optString("url"));
            setTip(jsonObject.optString("tip"));
            setForceupdate(jsonObject.optString("forceupdate"));
            setGame_version(jsonObject.optString("game_version"));
            setSdk_version(jsonObject.optString("sdk_version"));
        } else {
            setUrl("");
            setTip("");
            setForceupdate("");
            setGame_version("");
            setSdk_version("");
        }
    }

	public String getForceupdate() {
		return forceupdate;
	}

	public String getGame_version() {
		return game_version;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public String getTip() {
		return tip;
	}

	public String getUrl() {
		return url;
	}

	public void setForceupdate(String forceupdate) {
		this.forceupdate = forceupdate;
	}

	public void setGame_version(String game_version) {
		this.game_version = game_version;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
