/*
 * Runs a platform-currency top-up started from a web page. It creates an order, pays it, and opens
 * the payment channel through PayManager, then reports back by calling a JavaScript function in
 * the given WebView. The two requests are chained: the second is sent only from the first's
 * success callback and uses the order_id read from that reply. Failures at either step and the
 * final paid status are each reported through Step.answer.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.webkit.WebView;

import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.JsonUtil;
import com.game.sdk.utils.ParamJson;

import org.json.JSONObject;

/**
 * 用户中心网页里的平台币充值：下单、支付、交给支付通道，结果回给网页的 JS 回调
 */
class PayLauncher {

    static void launch(final Activity activity, final WebView webView, final String jsCallback, String memId, final PayOrder order) {
        ParamJson params = new ParamJson();
        params.setUserid(memId);
        // The same recharge money fills both the amount and the currency count.
        params.setAmount(String.valueOf(order.getRechargeMoney()));
        params.setPtbnum_yxbnum(String.valueOf(order.getRechargeMoney()));
        params.setPayway(order.getPayWayCode());
        params.setPay_token(order.getCardToken());
        SdkNetData.postJson(activity, Constants.RECHARGE_PTB_CREAT_ORDER, params, "rechargePtb", true, true, new Step(webView, jsCallback) {
            @Override
            public void onNetSuccess(NetResult result) {
                ParamJson pay = new ParamJson();
                pay.setPayway(order.getPayWayCode());
                // The pay step sends the payment amount, not the recharge money that was used to
                // create the order.
                pay.setAmount(String.valueOf(order.getPaymentAmount()));
                pay.setPay_token(order.getCardToken());
                pay.setXx(JsonUtil.toJson("order_id", PayManager.data(result, "order_id"), "pay_way", order.getPayWay()));
                SdkNetData.postJson(activity, Constants.RECHARGE_PTB_PAY_ORDER, pay, "rechargePtbPay", true, true, new Step(webView, jsCallback) {
                    @Override
                    public void onNetSuccess(NetResult payResult) {
                        // Paid maps to code 1 and unpaid to 0. This status arrives only after the
                        // game resumes and PayManager runs its pending query.
                        PayManager.payThroughChannel(activity, payResult, (orderId, paid, msg) -> answer(paid ? 1 : 0, msg, orderId));
                    }
                });
            }
        });
    }

    /** 一步请求：失败时直接把服务器的消息回给网页 */
    private abstract static class Step implements NetCallBack {
        private final WebView webView;
        private final String jsCallback;

        Step(WebView webView, String jsCallback) {
            this.webView = webView;
            this.jsCallback = jsCallback;
        }

        @Override
        public void onNetFail(NetResult result) {
            // With no result, code 0 and a fixed network message are sent; otherwise the server's
            // code and message are passed on. The order id is empty in both cases.
            answer(result == null ? 0 : result.code, result == null ? "网络异常" : result.msg, "");
        }

        void answer(int code, String msg, String orderId) {
            // code is sent as a string, so the page receives e.g.
            // {"code":"1","msg":"...","order_id":"..."}.
            String json = JsonUtil.toJson("code", String.valueOf(code), "msg", msg, "order_id", orderId);
            // quote turns the JSON text into a JavaScript string literal, so the callback receives
            // a string that it must parse, not an object.
            webView.loadUrl("javascript:" + jsCallback + "(" + JSONObject.quote(json) + ")");
        }
    }
}
