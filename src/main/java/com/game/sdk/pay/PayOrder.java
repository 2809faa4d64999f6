/*
 * Holds one purchase request as a mutable bean. It records who pays (server and role), what is
 * bought (product name, description, order id, attach), the money figures, the chosen card and the
 * payment way. WindowJavaScriptInterface.parsePayOrder fills only the recharge and payment
 * amounts, pay way, pay-way code and parameter, selected card, profit and card token. In the
 * objects it builds, all other fields keep Java defaults (null or 0).
 */
package com.game.sdk.pay;

import com.game.sdk.bean.CardBean;

public class PayOrder {

	private String serverId;
	private String roleName;
	/**
	 * Holds a CardBean object. selectCard below instead keeps the raw "selectCard" string taken
	 * from page JSON, and the two are set separately.
	 */
	private CardBean card;
	private String roleId;
	private String productName;

	private String cpOrderId;

	private String attach;
	private String productDesc;

	/**
	 * parsePayOrder reads rechargeMoney from "rechargeMoney" and paymentAmount from
	 * "paymentamount", falling back to 0 when either is empty.
	 */
	private float rechargeMoney;
	private float paymentAmount;
	/**
	 * discountAmount is not set by parsePayOrder, so orders built there carry 0 here.
	 */
	private float discountAmount;
	/**
	 * Derived as CommonUtil.calaulateProfit(CommonUtil.subtraction(rechargeMoney, paymentAmount)).
	 * For example, 100 and 90 go in as subtraction(100, 90).
	 */
	private float profit;

	private String serverName;
	private String selectCard;
	/**
	 * Built by PayHelper.buildToken from card parameters made of "card", selectCard, profit and 0.
	 */
	private String cardToken;

	/**
	 * payWay holds the raw "selectPayWay" value. payWayCode is looked up from it, and payWayParam
	 * is derived from both, so the code must exist before the parameter is built.
	 */
	private String payWayCode;
	private String payWayParam;
	private String payWay;

	/**
	 * Never set by parsePayOrder, so it stays 0 there.
	 */
	private int cardCount;

	public String getRoleId() {
		return roleId;
	}

	public void setRechargeMoney(float rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}

	public void setCard(CardBean card) {
		this.card = card;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setDiscountAmount(float discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setProfit(float profit) {
		this.profit = profit;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setPaymentAmount(float paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public float getRechargeMoney() {
		return rechargeMoney;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setSelectCard(String selectCard) {
		this.selectCard = selectCard;
	}

	public float getDiscountAmount() {
		return discountAmount;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public int getCardCount() {
		return cardCount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getProfit() {
		return profit;
	}

	public void setPayWayCode(String payWayCode) {
		this.payWayCode = payWayCode;
	}

	public String getSelectCard() {
		return selectCard;
	}

	public void setCardToken(String cardToken) {
		this.cardToken = cardToken;
	}

	public CardBean getCard() {
		return card;
	}

	public void setPayWayParam(String payWayParam) {
		this.payWayParam = payWayParam;
	}

	public String getPayWay() {
		return payWay;
	}

	public String getProductName() {
		return productName;
	}

	public String getPayWayCode() {
		return payWayCode;
	}

	public float getPaymentAmount() {
		return paymentAmount;
	}

	public String getCardToken() {
		return cardToken;
	}

	public String getPayWayParam() {
		return payWayParam;
	}
}
