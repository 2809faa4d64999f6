/*
 * Drives game payments. After requestOrderPay, a caller uses completeFreeOrder when no channel is
 * needed or startPay to open the payment address from the reply. payThroughChannel stores a
 * pending status query and sets YTAppService.isPaying, and onGameResumed runs that query when the
 * game returns. finish closes the pay view, tells the game through its OnPaymentListener and
 * reports paid orders to AdvertUtil. The pending query lives in a static field, so only the most
 * recent one is kept.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.game.sdk.YTAppService;
import com.game.sdk.advertUtils.AdvertUtil;
import com.game.sdk.bean.NetResult;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.floatview.FloatPayView;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.JsonUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.ParamJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付流程：订单支付（pay.php）→ 交给支付通道（打开服务器给的支付地址）→ 游戏回到前台时向服务器查询是否已付 → 通知游戏
 */
public class PayManager {
    /** 支付通道打开后、游戏回到前台前的查询 */
    private static Runnable pendingQuery;

    /** 查询结果 */
    interface StatusCallback {
        /**
         * paid is true only when the status request succeeds.
         */
        void onStatus(String orderId, boolean paid, String msg);
    }

    /**
     * Reads one string from the JSON in result.data; a missing key or unparsable data both give
     * "".
     */
    static String data(NetResult result, String key) {
        try {
            return new JSONObject(result.data).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    public static void requestOrderPay(Activity activity, String memId, PayOrder order, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setUserid(memId);
        params.setPayway(order.getPayWayCode());
        params.setAmount(String.valueOf(order.getPaymentAmount()));
        params.setPay_token(order.getCardToken());
        // The game's own order id, the pay way name and its channel parameter go into xx.
        params.setXx(JsonUtil.toJson("cp_order_id", order.getCpOrderId(), "pay_way", order.getPayWay(),
                "pay_param", order.getPayWayParam()));
        SdkNetData.postJson(activity, Constants.ORDER_CHARGE_PAY, params, "orderPay", true, true, callBack);
    }

    /** 卡券抵扣了全部金额：不经过支付通道，直接完成 */
    public static void completeFreeOrder(Activity activity, NetResult result) {
        // Uses the order and listener held by the FloatPayView singleton, so that view must
        // already hold this payment.
        SdkContext info = FloatPayView.getInstance(activity).info;
        finish(activity, info.getPayOrder(), info.getPaymentListener(), data(result, "order_id"), true, result.msg);
    }

    public static void startPay(final Activity activity, NetResult result, final PayOrder order) {
        // Captured now and used later, when the status query returns after the game resumes.
        final OnPaymentListener listener = FloatPayView.getInstance(activity).info.getPaymentListener();
        payThroughChannel(activity, result, (orderId, paid, msg) -> finish(activity, order, listener, orderId, paid, msg));
    }

    /** 订单支付请求失败：游戏已收到 paymentError，这里只记录并关闭窗口 */
    public static void handleOrderPayFail(Activity activity, String memId, float amount, String payWayCode, String cardToken, PayOrder order) {
        // Only logs; the order argument is not used.
        Logger.msg("订单支付失败 mem_id=" + memId + " amount=" + amount + " payway=" + payWayCode + " card=" + cardToken);
        FloatPayView.getInstance(activity).dismiss();
    }

    static void payThroughChannel(final Activity activity, NetResult result, final StatusCallback callback) {
        final String orderId = data(result, "order_id");
        // Saved before the channel opens, so the query is ready when the game resumes; a later
        // call replaces any earlier pending query.
        pendingQuery = () -> queryStatus(activity, orderId, callback);
        YTAppService.isPaying = true;
        try {
            // If no app can open the address, only a log line is written, but isPaying and the
            // pending query stay set, so the next resume still queries the status.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data(result, "pay_url"))));
        } catch (ActivityNotFoundException e) {
            Logger.msg("没有可用的支付应用");
        }
    }

    /** 游戏回到前台（onResumeSdk）：支付进行中时查询一次结果 */
    public static void onGameResumed() {
        // Both the flag and the field are cleared before the query runs, so a second resume does
        // nothing and each stored query runs at most once.
        Runnable query = pendingQuery;
        if (YTAppService.isPaying && query != null) {
            YTAppService.isPaying = false;
            pendingQuery = null;
            query.run();
        }
    }

    private static void queryStatus(Activity activity, final String orderId, final StatusCallback callback) {
        ParamJson params = new ParamJson();
        params.setXx(JsonUtil.toJson("order_id", orderId));
        SdkNetData.postJson(activity, Constants.QUERY_STATUS, params, "queryStatus", true, true, new NetCallBack() {
            @Override
            public void onNetSuccess(NetResult result) {
                // Any success from the status request counts as paid; the reply's data is not
                // inspected.
                callback.onStatus(orderId, true, result.msg);
            }

            @Override
            public void onNetFail(NetResult result) {
                // A null result gets a fixed message telling the user to check the order later.
                callback.onStatus(orderId, false, result == null ? "网络异常，请稍后查看订单" : result.msg);
            }
        });
    }

    private static void finish(Activity activity, PayOrder order, OnPaymentListener listener, String orderId,
                               boolean paid, String msg) {
        // The pay view is dismissed first, whatever the outcome.
        FloatPayView.getInstance(activity).dismiss();
        if (paid) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            // The game receives the recharge money, not the payment amount.
            info.money = order.getRechargeMoney();
            info.msg = msg;
            if (listener != null) {
                listener.paymentSuccess(info);
            }
            // The game's order id is passed in both the second and the last argument positions.
            AdvertUtil.advertOrderPayed(activity, orderId, order.getCpOrderId(), order.getProductName(),
                    order.getRechargeMoney(), true, order.getCpOrderId());
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.msg = msg;
            error.money = order.getRechargeMoney();
            // Without a listener the game is told nothing, but the view has still been closed.
            if (listener != null) {
                listener.paymentError(error);
            }
        }
    }
}
