/*
 * Holds the settings and account figures for one pay screen as plain mutable state. This covers
 * the pay channel table, balances, card lists, discount and rebate rates, coupon counts and role
 * level. There are only setters and getters. Nothing is checked or computed, so every field keeps
 * whatever it was last given. Collection getters return the stored list or map itself, so changes
 * made by a caller show up here.
 */
package com.game.sdk.pay;

import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class PayConfig {

	private String contactQq;

	/**
	 * Because this is a TreeMap, iteration runs in natural String order of the outer keys. Each
	 * value is a separate String-to-String map of that entry's settings.
	 */
	private TreeMap<String, HashMap<String, String>> channelMap;
	/**
	 * Starts at 0.0f until set, so a config that is never filled reads as a zero balance, not as
	 * missing.
	 */
	private float balance = 0.0f;

	private boolean enabled;

	private ArrayList<CardBean> cardList;

	/**
	 * Both rates default to 0.0f, and no range is enforced on either.
	 */
	private float discount = 0.0f;
	private float integralRebateRate = 0.0f;
	/**
	 * Kept as a String, unlike the float balance. No parsing or formatting happens here.
	 */
	private String gmbRemain;
	private GmVersionBean gmVersion;
	private int roleLevel;

	/**
	 * Both coupon counts default to 0 and accept any int, including negatives.
	 */
	private int vipCouponCount = 0;

	private int luckyBagCouponCount = 0;

	private String platformCoinBalance;

	/**
	 * Kept apart from cardList, and each list is set and read on its own.
	 */
	private ArrayList<CardBean> discountCardList;

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public void setVipCouponCount(int vipCouponCount) {
		this.vipCouponCount = vipCouponCount;
	}

	public void setGmVersion(GmVersionBean gmVersion) {
		this.gmVersion = gmVersion;
	}

	public void setPlatformCoinBalance(String platformCoinBalance) {
		this.platformCoinBalance = platformCoinBalance;
	}

	public void setChannelMap(TreeMap<String, HashMap<String, String>> channelMap) {
		this.channelMap = channelMap;
	}

	public void setCardList(ArrayList<CardBean> cardList) {
		this.cardList = cardList;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getPlatformCoinBalance() {
		return platformCoinBalance;
	}

	public void setDiscountCardList(ArrayList<CardBean> discountCardList) {
		this.discountCardList = discountCardList;
	}

	public void setGmbRemain(String gmbRemain) {
		this.gmbRemain = gmbRemain;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setLuckyBagCouponCount(int luckyBagCouponCount) {
		this.luckyBagCouponCount = luckyBagCouponCount;
	}

	public float getBalance() {
		return balance;
	}

	public void setContactQq(String contactQq) {
		this.contactQq = contactQq;
	}

	public void setIntegralRebateRate(float integralRebateRate) {
		this.integralRebateRate = integralRebateRate;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getGmbRemain() {
		return gmbRemain;
	}

	public float getDiscount() {
		return discount;
	}

	public float getIntegralRebateRate() {
		return integralRebateRate;
	}

	public GmVersionBean getGmVersion() {
		return gmVersion;
	}

	public TreeMap<String, HashMap<String, String>> getChannelMap() {
		return channelMap;
	}

	public ArrayList<CardBean> getCardList() {
		return cardList;
	}

	public String getContactQq() {
		return contactQq;
	}

	public int getVipCouponCount() {
		return vipCouponCount;
	}

	public int getLuckyBagCouponCount() {
		return luckyBagCouponCount;
	}

	public ArrayList<CardBean> getDiscountCardList() {
		return discountCardList;
	}

	public int getRoleLevel() {
		return roleLevel;
	}
}
