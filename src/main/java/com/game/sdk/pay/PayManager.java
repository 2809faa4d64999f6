package com.game.sdk.pay;

import android.app.Activity;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;

/**
 * 支付流程
 */
public class PayManager {

    public static void requestOrderPay(Activity activity, String memId, PayOrder order, NetCallBack callBack) {
        throw new UnsupportedOperationException("issue 8");
    }

    public static void completeFreeOrder(Activity activity, NetResult result) {
        throw new UnsupportedOperationException("issue 8");
    }

    public static void startPay(Activity activity, NetResult result, PayOrder order) {
        throw new UnsupportedOperationException("issue 8");
    }

    public static void handleOrderPayFail(Activity activity, String memId, float amount, String payWayCode, String cardToken, PayOrder order) {
        throw new UnsupportedOperationException("issue 8");
    }
}
