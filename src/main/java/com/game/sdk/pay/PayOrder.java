package com.game.sdk.pay;

import com.game.sdk.bean.CardBean;

public class PayOrder {

	private String payType;
	private String productName;
	private CardBean card;
	private String payChannel;
	private String extraInfo;

	private String signature;

	private String callbackUrl;
	private String extraParam;

	private float rechargeMoney;
	private float paymentAmount;
	private float discountAmount;
	private float profit;

	private String cardName;
	private String selectCard;
	private String cardToken;

	private String payWayCode;
	private String payWayParam;
	private String payWay;

	private int cardCount;

	public String getPayChannel() {
		return payChannel;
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

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayType() {
		return payType;
	}

	public void setDiscountAmount(float discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getCardName() {
		return cardName;
	}

	public void setProfit(float profit) {
		this.profit = profit;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getProductName() {
		return productName;
	}

	public void setPaymentAmount(float paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getExtraParam() {
		return extraParam;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public float getRechargeMoney() {
		return rechargeMoney;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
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

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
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

	public String getExtraInfo() {
		return extraInfo;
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
