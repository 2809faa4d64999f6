/*
 * Holds one card record read from a JSON object and exposes each value through a getter and setter
 * pair. The JSON constructor sets every field once from the key of the same name. A missing string
 * key becomes an empty string, while the numeric fields follow the defaults noted below. No method
 * reads any field other than its own, so nothing depends on call order after construction.
 */
package com.game.sdk.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CardBean implements Serializable {

	private String id;

	private String name;

	private String desc;

	private String type;

	private String typezh;

	private String mem_id;

	private String app_id;

	/**
	 * Stored as a float, so the JSON double is narrowed: 9.99 becomes the nearest float, which
	 * prints as 9.99 but no longer equals the double 9.99.
	 */
	private float money;

	/**
	 * Filled by optDouble with no fallback, so an absent or non-numeric key leaves NaN here, and
	 * every comparison against NaN, such as money >= threshold, is false.
	 */
	private double threshold;

	private double threshold_role_lv;

	/**
	 * Price, remain and integral_price are kept as the raw strings from the JSON, so callers must
	 * parse them before doing arithmetic.
	 */
	private String price;

	private String is_used;

	private String use_time;

	private String start_time;

	private String end_time;

	private String create_time;

	private String update_time;

	private String remain;

	private String integral_price;

	private String summary;

	/**
	 * Leaves every string null and every number zero until the setters fill them in.
	 */
	public CardBean() {

	}

	public CardBean(JSONObject jsonObject) {
		// A null object skips all parsing and gives the same defaults as the no-argument
		// constructor.
		if (jsonObject != null) {
			setId(jsonObject.optString("id"));
			setName(jsonObject.optString("name"));
			setDesc(jsonObject.optString("desc"));
			setType(jsonObject.optString("type"));
			setMem_id(jsonObject.optString("mem_id"));
			setApp_id(jsonObject.optString("app_id"));
			// The explicit fallback 0 means a missing money key gives 0.0f rather than NaN, and a
			// numeric string such as "5" is coerced to 5.0f.
			setMoney((float) jsonObject.optDouble("money", 0));

			setIs_used(jsonObject.optString("is_used"));
			setUse_time(jsonObject.optString("use_time"));
			setStart_time(jsonObject.optString("start_time"));
			setEnd_time(jsonObject.optString("end_time"));
			setCreate_time(jsonObject.optString("create_time"));
			setUpdate_time(jsonObject.optString("update_time"));
			setTypezh(jsonObject.optString("typezh"));
			// Unlike money, these two calls pass no fallback. For example, {"threshold":"100"}
			// gives 100.0 here but NaN for threshold_role_lv.
			setThreshold(jsonObject.optDouble("threshold"));
			setThreshold_role_lv(jsonObject.optDouble("threshold_role_lv"));

			setPrice(jsonObject.optString("price"));
			setSummary(jsonObject.optString("summary"));
			setIntegral_price(jsonObject.optString("integral_price"));
			setRemain(jsonObject.optString("remain"));
		}
	}

	public String getApp_id() {
		return app_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDesc() {
		return desc;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getId() {
		return id;
	}

	public String getIntegral_price() {
		return integral_price;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getMem_id() {
		return mem_id;
	}

	public float getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getRemain() {
		return remain;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getSummary() {
		return summary;
	}

	public double getThreshold() {
		return threshold;
	}

	public double getThreshold_role_lv() {
		return threshold_role_lv;
	}

	public String getType() {
		return type;
	}

	public String getTypezh() {
		return typezh;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegral_price(String integral_price) {
		this.integral_price = integral_price;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public void setThreshold_role_lv(double threshold_role_lv) {
		this.threshold_role_lv = threshold_role_lv;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypezh(String typezh) {
		this.typezh = typezh;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

}
