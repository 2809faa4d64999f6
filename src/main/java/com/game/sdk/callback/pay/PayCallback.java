/*
 * Handles replies for the payment flow on one shared callback, whose requestTag selects the
 * handler in both onNetSuccess and onNetFail. A successful createOrder reply chains into the
 * order-pay request through submitOrderPay, which retags this same instance as orderPay so the
 * next reply reaches startPayment. Pay configuration replies become a PayConfig for the
 * PayInfoListener and are published to YTAppService.configMap. Card replies are split into owned
 * and shop lists for CardListCallback, and a failed order-pay is reported to OnPaymentListener and
 * PayManager.
 */
package com.game.sdk.callback.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.floatview.FloatPayView;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PayConfig;
import com.game.sdk.pay.PayInfoListener;
import com.game.sdk.pay.PayManager;
import com.game.sdk.pay.PayOrder;
import com.game.sdk.pay.PaymentErrorMsg;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.dialog.LoadingDialog;
import com.game.sdk.view.pay.PayCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 支付回调
 */

public class PayCallback implements NetCallBack {
	
	private Activity activity;
	private PayCardView payCardView;
	private CardListCallback cardListCallback;
	private OnPaymentListener paymentListener;
	private PayInfoListener payInfoListener;
	
	private PayOrder payOrder;
	/**
	 * Chooses the handler in both callbacks; submitOrderPay rewrites it, so one instance follows
	 * an order from creation to payment.
	 */
	private String requestTag;
	
	public PayCallback(Activity activity, PayCardView payCardView) {
		this.activity = activity;
		this.payCardView = payCardView;
	}
	
	public void setCardListCallback(CardListCallback cardListCallback) {
		this.cardListCallback = cardListCallback;
	}
	
	public void setPaymentListener(OnPaymentListener paymentListener) {
		this.paymentListener = paymentListener;
	}
	
	public void setPayOrder(PayOrder mPayOrder) {
		this.payOrder = mPayOrder;
	}
	
	public void setPayInfoListener(PayInfoListener payInfoListener) {
		this.payInfoListener = payInfoListener;
	}
	
	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}
	
	@Override
	public void onNetFail(NetResult result) {
		switch (requestTag) {
			case "payInfoConfig":    //获取支付前信息
				Logger.msg("支付配置信息获取失败");
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
				LoadingDialog.dismiss();
				break;
			
			// A failed card request only logs, so cardListCallback is not called and gets no
			// lists.
			case "payCard":     //获取支付卡券信息
				Logger.msg("支付卡券信息获取失败");
				
				break;
			
			case "createOrder": //创建订单
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
				break;
			
			case "orderPay":         //订单支付
				ResponseHandler.showToast(activity, "网络不稳定，请重试...", result);
				// The error carries a money value of 0 and a retry message. The failure is then
				// passed to PayManager with the order's amount, pay way and card token.
				PaymentErrorMsg msg = new PaymentErrorMsg();
				msg.msg = "购买道具不成功，请重试！";
				msg.money = 0f;
				if (paymentListener != null)
					paymentListener.paymentError(msg);
				// Falls back to an empty member id when YTAppService.userInfo is null.
				String mem_id = (YTAppService.userInfo != null) ? YTAppService.userInfo.mem_id : "";
				PayManager.handleOrderPayFail(activity, mem_id, payOrder.getPaymentAmount(), payOrder.getPayWayCode(), payOrder.getCardToken(), payOrder);
				break;
			
		}
	}
	
	@Override
	public void onNetSuccess(NetResult result) {
		switch (requestTag) {
			case "payInfoConfig":    //获取支付前信息
				parsePayInfo(result);
				// onPayInfoReady runs even when parsing failed or the data was empty; without a
				// card view the loading dialog is closed here instead.
				if (payCardView != null)
					payCardView.onPayInfoReady();
				else
					LoadingDialog.dismiss();
				break;
			
			case "payCard":     //获取支付卡券信息
				parseCards(result);
				break;
			
			case "createOrder": //创建订单
				submitOrderPay();
				break;
			
			case "orderPay":         //订单支付
				startPayment(result);
				break;
			
			// Parses the same payment configuration but leaves the loading dialog and card view
			// alone; a failed floatMainView request matches no case in onNetFail.
			case "floatMainView":
				parsePayInfo(result);
				break;
		}
	}
	
	////////////////////////////////////解析数据//////////////////////////////////////////////////////
	
	/***
	 *解析支付信息
	 */
	private void parsePayInfo(NetResult result) {
		PayConfig srcConfig = new PayConfig();
		
		// Empty data skips everything: the listener is not called and YTAppService.configMap keeps
		// its old value.
		if (!TextUtils.isEmpty(result.data)) {
			try {
				JSONObject json = new JSONObject(result.data);
				srcConfig.setPlatformCoinBalance(json.optString("ptb_remain"));
				if (!TextUtils.isEmpty(json.optString("per"))) {
					// A non-numeric value throws NumberFormatException, which the catch-all below
					// swallows. The remaining fields, configMap and the listener are then all
					// skipped.
					float balance = Float.parseFloat(json.optString("per"));
					srcConfig.setBalance(balance);
				}
				
				if (!TextUtils.isEmpty(json.optString("ger"))) {
					float discount = Float.parseFloat(json.optString("ger"));
					srcConfig.setDiscount(discount);
				}

				// The rebate rate stays 0 when the field is empty, and in that case
				// setIntegralRebateRate is never called.
				if (!TextUtils.isEmpty(json.optString("integral_rebate_rate"))) {
					srcConfig.setIntegralRebateRate(Float.parseFloat(json.optString("integral_rebate_rate")));
				}
				srcConfig.setGmbRemain(json.optString("gmb_remain"));
				
				//联系客服
				if (json.has("contact") && json.optJSONObject("contact") != null) {
					JSONObject contact = json.optJSONObject("contact");
					srcConfig.setContactQq(contact.optString("qq"));
				}
				
				//gm版本号
				if (json.optJSONObject("gmversion") != null) {
					JSONObject jVersion = json.optJSONObject("gmversion");
					GmVersionBean version = new GmVersionBean(jVersion);
					srcConfig.setGmVersion(version);
				}
				//支付方式
				TreeMap<String, HashMap<String, String>> configMap = new TreeMap<String, HashMap<String, String>>();
				// Builds maps from method name to channel, e.g. and.a = {id:3, type:"t"} gives
				// {"alipay": {"3": "t"}}; a missing id becomes key "0" through optInt.
				if (json.has("payway20190507")) {
					JSONObject payway20190507 = json.optJSONObject("payway20190507");
					JSONObject androidPayways = null;
					if (payway20190507.has("and")) {
						androidPayways = payway20190507.optJSONObject("and");
						if (androidPayways.has("a")) {
							JSONObject jpay = androidPayways.optJSONObject("a");
							HashMap<String, String> channel = new HashMap<String, String>();
							String alipayId = jpay.optString("type");
							int al_id = jpay.optInt("id");
							channel.put(String.valueOf(al_id), alipayId);
							configMap.put("alipay", channel);
						}
						
						if (androidPayways.has("b")) {
							JSONObject jpay = androidPayways.optJSONObject("b");
							HashMap<String, String> channel = new HashMap<String, String>();
							String wechatId = jpay.optString("type");
							int wx_id = jpay.optInt("id");
							channel.put(String.valueOf(wx_id), wechatId);
							configMap.put("weixin", channel);
						}
					}
					//的配置多通道的SDK参数信息
					srcConfig.setChannelMap(configMap);
				}
				//vip可领取卡券数量
				JSONObject vip = json.optJSONObject("vip");
				if (vip != null) {
					// Missing counts and levels default to 0 through optInt, while an absent
					// object leaves its setter uncalled.
					int vip_can_receive = vip.optInt("cnt_of_coupons_can_receive", 0);
					srcConfig.setVipCouponCount(vip_can_receive);
				}
				
				//福袋可领取卡券数量
				JSONObject luckybag = json.optJSONObject("luckybag");
				if (luckybag != null) {
					int luck_can_receive = luckybag.optInt("cnt_of_coupons_can_receive", 0);
					srcConfig.setLuckyBagCouponCount(luck_can_receive);
				}
				
				//保存角色等级信息
				JSONObject role = json.optJSONObject("role");
				if (role != null) {
					int role_lv = role.optInt("lv", 0);
					srcConfig.setRoleLevel(role_lv);
				}
				// Set even when no payway20190507 block was present, replacing the previous map
				// with whatever srcConfig holds.
				YTAppService.configMap = srcConfig.getChannelMap();
				if (payInfoListener != null)
					payInfoListener.onPayInfoLoaded(srcConfig);
				
			} catch (Exception e) {
				Log.e("err", "catch", e);
			}
			
		}
		
	}
	
	/***
	 *解析卡券信息
	 */
	private void parseCards(NetResult result) {
		ArrayList<CardBean> myCardList = new ArrayList<>();
		ArrayList<CardBean> shopCardList = new ArrayList<>();
		if (result != null && !TextUtils.isEmpty(result.data)) {
			try {
				// The reply data must be a top-level JSON array. Each card goes to the owned list
				// when payCardView claims it, otherwise to the shop list, and without a card view
				// every card is a shop card.
				JSONArray cardArray = new JSONArray(result.data);
				for (int i = 0; i < cardArray.length(); i++) {
					JSONObject cardObj = cardArray.optJSONObject(i);
					CardBean cardBean = new CardBean(cardObj);
					if (payCardView != null && payCardView.isOwnedCard(cardBean)) {
						myCardList.add(cardBean);
					} else {
						shopCardList.add(cardBean);
					}
				}
				
			} catch (JSONException e) {
				Log.e("catch", "err: ", e);
			}
		}
		// Called with both lists even when data is empty or parsing failed midway, so the receiver
		// may get empty or partial lists.
		if (cardListCallback != null)
			cardListCallback.onCardsLoaded(myCardList, shopCardList);
	}
	
	/***
	 *发起充值
	 */
	private void startPayment(NetResult result) {
		try {
			// Without an order the pay float view is closed and no payment starts.
			if (payOrder == null) {
				ResponseHandler.showToast(activity, "订单信息不存在，请重新下单！", null);
				FloatPayView.getInstance(activity).dismiss();
				return;
			}
			// An amount of 0 or less is completed as a free order instead of going to a payment
			// channel.
			if (payOrder.getPaymentAmount() <= 0) {
				PayManager.completeFreeOrder(activity, result);
			} else {
				PayManager.startPay(activity, result, payOrder);
			}
			
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
		}
		
	}
	
	
	private void submitOrderPay() {
		try {
			String mem_id = (YTAppService.userInfo != null)
					? YTAppService.userInfo.mem_id
					: "";
			// Retagging happens before the request is issued, so the reply to requestOrderPay is
			// handled as orderPay rather than as another createOrder.
			setRequestTag("orderPay");
			PayManager.requestOrderPay(activity, mem_id, payOrder, this);
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
		}
		
	}
	
	
}
