package com.game.sdk.pay;

import org.json.JSONObject;

/**
 * 支付参数
 */
public class PayHelper {

    static JSONObject buildCardParams(String type, String card, float amount, int index) {
        throw new UnsupportedOperationException("issue 8");
    }

    static String buildToken(JSONObject params, String salt) {
        throw new UnsupportedOperationException("issue 8");
    }

    static String getPayWayCode(String payWay) {
        throw new UnsupportedOperationException("issue 8");
    }

    static String getPayWayParam(String payWay, String payWayCode) {
        throw new UnsupportedOperationException("issue 8");
    }
}
