/*
 * Wraps a small JSON record holding a status, two rebate rates and a rebate threshold, copying
 * each key into a string field of the same name.
 */
package com.game.sdk.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GmVersionBean implements Serializable {
	private String id;
	private String status;
	/**
	 * The rates and the threshold stay as raw strings, so a value like 0.05 arrives as "0.05" and
	 * must be parsed before use.
	 */
	private String rebate_rate1;
	private String rebate_rate2;
	private String rebate_threshold;
	private String update_time;

	/**
	 * There is no no-argument constructor. Passing null leaves every field null, while a non-null
	 * object gives an empty string for any missing key.
	 */
	public GmVersionBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			setId(jsonObject.optString("id"));
			setStatus(jsonObject.optString("status"));
			setRebate_rate1(jsonObject.optString("rebate_rate1"));
			setRebate_rate2(jsonObject.optString("rebate_rate2"));
			setRebate_threshold(jsonObject.optString("rebate_threshold"));
			setUpdate_time(jsonObject.optString("update_time"));
		}
	}

	public String getId() {
		return id;
	}

	public String getRebate_rate1() {
		return rebate_rate1;
	}

	public String getRebate_rate2() {
		return rebate_rate2;
	}

	public String getRebate_threshold() {
		return rebate_threshold;
	}

	public String getStatus() {
		return status;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRebate_rate1(String rebate_rate1) {
		this.rebate_rate1 = rebate_rate1;
	}

	public void setRebate_rate2(String rebate_rate2) {
		this.rebate_rate2 = rebate_rate2;
	}

	public void setRebate_threshold(String rebate_threshold) {
		this.rebate_threshold = rebate_threshold;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
