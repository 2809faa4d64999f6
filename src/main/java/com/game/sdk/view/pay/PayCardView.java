/*
 * Drives the payment window. show fills in the product and amount, wires the close and pay
 * buttons, then asks for pay info. The PayCallback built for that request reports back through
 * onPayInfoLoaded, and onPayInfoReady then requests the coupon list, which arrives in
 * onCardsLoaded. Picking a coupon sets selectedCard and refreshes the payable sum. pay copies the
 * amounts, coupon and pay way into the shared PayOrder and posts the order-creation request.
 */
package com.game.sdk.view.pay;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.callback.pay.CardListCallback;
import com.game.sdk.callback.pay.PayCallback;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.floatview.FloatPayView;
import com.game.sdk.login.AccountApi;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PayConfig;
import com.game.sdk.pay.PayHelper;
import com.game.sdk.pay.PayInfoListener;
import com.game.sdk.pay.PayOrder;
import com.game.sdk.pay.PaymentErrorMsg;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.ParamJson;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 支付窗口：金额、平台币余额、可用卡券、支付方式，支付时先建单（create.php）再由 PayCallback 走订单支付
 */
public class PayCardView implements PayInfoListener, CardListCallback {
    private final View view;
    private final Activity activity;
    private final FloatPayView host;
    private final PayOrder order;
    /**
     * Set in show before any request is made, because each PayCallback copies it when it is built.
     */
    private OnPaymentListener listener;
    /**
     * Null means no coupon; both the shown sum and the order amounts read it.
     */
    private CardBean selectedCard;

    public PayCardView(View view, Activity activity, FloatPayView host, PayOrder order) {
        this.view = view;
        this.activity = activity;
        this.host = host;
        this.order = order;
    }

    /**
     * Looks ids up by resource name at run time and casts the result to whatever the caller
     * expects, so a wrong type fails at the call site.
     */
    private <T extends View> T find(String id) {
        return view.findViewById(MResource.getIdByName(activity, "id", id));
    }

    public void show(OnPaymentListener paymentListener) {
        listener = paymentListener;
        ((TextView) find("tv_pay_product")).setText(order.getProductName());
        ((TextView) find("tv_pay_amount")).setText("¥" + order.getRechargeMoney());
        updateActual();
        // Closing dismisses the window and then reports a cancel through paymentError, carrying
        // the full recharge money.
        find("btn_pay_close").setOnClickListener(v -> {
            host.dismiss();
            if (listener != null) {
                PaymentErrorMsg msg = new PaymentErrorMsg();
                msg.msg = "取消支付";
                msg.money = order.getRechargeMoney();
                listener.paymentError(msg);
            }
        });
        find("btn_pay").setOnClickListener(v -> pay());
        LoadingDialog.show(activity, "加载中...");
        AccountApi.requestInfo(activity, "pay", payCallback("payInfoConfig"));
    }

    /** 每个请求一个回调，答复只交给发出它的那一步 */
    private PayCallback payCallback(String requestTag) {
        // Every callback uses this view as its info and card listener; only the tag differs, and
        // it names the step that sent the request.
        PayCallback payCallback = new PayCallback(activity, this);
        payCallback.setPayOrder(order);
        payCallback.setPaymentListener(listener);
        payCallback.setPayInfoListener(this);
        payCallback.setCardListCallback(this);
        payCallback.setRequestTag(requestTag);
        return payCallback;
    }

    @Override
    public void onPayInfoLoaded(PayConfig config) {
        ((TextView) find("tv_pay_balance")).setText("平台币余额：" + config.getPlatformCoinBalance());
        // Example: a channel map holding only "weixin" hides the alipay button and checks weixin.
        // With neither channel, both buttons are hidden, nothing is checked, and pay then accepts
        // only a payable sum of zero.
        boolean alipay = config.getChannelMap() != null && config.getChannelMap().containsKey("alipay");
        boolean weixin = config.getChannelMap() != null && config.getChannelMap().containsKey("weixin");
        find("rb_pay_alipay").setVisibility(alipay ? View.VISIBLE : View.GONE);
        find("rb_pay_weixin").setVisibility(weixin ? View.VISIBLE : View.GONE);
        if (alipay || weixin) {
            ((RadioButton) find(alipay ? "rb_pay_alipay" : "rb_pay_weixin")).setChecked(true);
        }
    }

    /** 支付信息已到，接着取卡券 */
    public void onPayInfoReady() {
        SdkNetData.postJson(activity, Constants.URL_INFO_CARD_ME, new ParamJson(), "payCard", true, false, payCallback("payCard"));
    }

    @Override
    public void onCardsLoaded(ArrayList<CardBean> mine, ArrayList<CardBean> shop) {
        RadioGroup coupons = find("rg_pay_coupons");
        // Cleared first so that a repeated answer does not stack duplicate rows.
        coupons.removeAllViews();
        RadioButton none = new RadioButton(activity);
        none.setText("不使用卡券");
        none.setOnClickListener(v -> select(null));
        coupons.addView(none);
        // The no-coupon row starts out checked.
        coupons.check(none.getId());
        for (final CardBean card : mine) {
            // Cards whose threshold exceeds the order are left out: a threshold of 50 on a 30
            // order is skipped, while a threshold of exactly 30 is shown.
            if (card.getThreshold() > order.getRechargeMoney()) {
                continue;
            }
            RadioButton item = new RadioButton(activity);
            item.setText(card.getName() + "  -¥" + card.getMoney());
            item.setTag(card.getId());
            item.setOnClickListener(v -> select(card));
            coupons.addView(item);
        }
    }

    /**
     * True only when a user is logged in, that user's mem_id matches the card's, and the card's
     * is_used is not "1".
     */
    public boolean isOwnedCard(CardBean card) {
        return YTAppService.userInfo != null && YTAppService.userInfo.mem_id.equals(card.getMem_id())
                && !"1".equals(card.getIs_used());
    }

    private void select(CardBean card) {
        selectedCard = card;
        updateActual();
    }

    private float couponMoney() {
        // The discount is capped at the order amount: a 10 card on a 6 order gives 6, so the
        // payable sum is 0.
        return selectedCard == null ? 0 : Math.min(selectedCard.getMoney(), order.getRechargeMoney());
    }

    private void updateActual() {
        ((TextView) find("tv_pay_actual")).setText("实付：¥" + (order.getRechargeMoney() - couponMoney()));
    }

    private void pay() {
        float coupon = couponMoney();
        // Example: a 30 order with a 5 coupon gives a payment of 25, and a discount and profit of
        // 5 each.
        float payment = order.getRechargeMoney() - coupon;
        String cardId = selectedCard == null ? "" : selectedCard.getId();
        String payWay = ((RadioButton) find("rb_pay_alipay")).isChecked() ? "alipay"
                : ((RadioButton) find("rb_pay_weixin")).isChecked() ? "weixin" : "";
        // A payable sum of 0 needs no pay way; a positive sum needs one of the two buttons
        // checked.
        if (payment > 0 && payWay.isEmpty()) {
            Toast.makeText(activity, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }
        order.setPaymentAmount(payment);
        order.setDiscountAmount(coupon);
        order.setProfit(coupon);
        order.setSelectCard(cardId);
        // The coupon reaches the server only inside this token; the amount sent below stays the
        // full recharge money.
        order.setCardToken(PayHelper.buildToken(PayHelper.buildCardParams("card", cardId, coupon, 0), ""));
        order.setPayWay(payWay);
        order.setPayWayCode(PayHelper.getPayWayCode(payWay));
        order.setPayWayParam(PayHelper.getPayWayParam(payWay, order.getPayWayCode()));

        ParamJson params = new ParamJson();
        params.setAmount(String.valueOf(order.getRechargeMoney()));
        params.setProductname(order.getProductName());
        params.setProductdesc(order.getProductDesc());
        params.setAttach(order.getAttach());
        params.setServer(order.getServerId());
        params.setRole(order.getRoleName());
        params.setPayway(order.getPayWayCode());
        params.setPay_token(order.getCardToken());
        // If building the extra JSON fails, pay stops silently and shows no dialog.
        try {
            params.setXx(new JSONObject().put("cp_order_id", order.getCpOrderId()).put("role_id", order.getRoleId())
                    .put("server_name", order.getServerName()).toString());
        } catch (JSONException e) {
            return;
        }
        LoadingDialog.show(activity, "支付中...");
        // The order fields are set before the request, so the callback built here receives an
        // order that is already filled in.
        SdkNetData.postJson(activity, Constants.GET_ORDER_CHARGE, params, "createOrder", true, true, payCallback("createOrder"));
    }
}
