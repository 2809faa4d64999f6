package com.game.sdk.pay;

import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class PayConfig {

	private String gameUrl;

	private TreeMap<String, HashMap<String, String>> channelMap;
	private float balance = 0.0f;

	private boolean enabled;

	private ArrayList<CardBean> cardList;

	private float discount = 0.0f;
	private float fee = 0.0f;
	private String orderId;
	private GmVersionBean versionInfo;
	private int retryCount;

	private int pageIndex = 0;

	private int pageSize = 0;

	private String accountName;

	private ArrayList<CardBean> discountCardList;

	public void setBalance(float ptb) {
		this.balance = ptb;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setVersionInfo(GmVersionBean versionInfo) {
		this.versionInfo = versionInfo;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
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

	public String getAccountName() {
		return accountName;
	}

	public void setDiscountCardList(ArrayList<CardBean> discountCardList) {
		this.discountCardList = discountCardList;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public float getBalance() {
		return balance;
	}

	public void setGameUrl(String url) {
		this.gameUrl = url;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getDiscount() {
		return discount;
	}

	public float getFee() {
		return fee;
	}

	public GmVersionBean getVersionInfo() {
		return versionInfo;
	}

	public TreeMap<String, HashMap<String, String>> getChannelMap() {
		return channelMap;
	}

	public ArrayList<CardBean> getCardList() {
		return cardList;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public ArrayList<CardBean> getDiscountCardList() {
		return discountCardList;
	}

	public int getRetryCount() {
		return retryCount;
	}
}
