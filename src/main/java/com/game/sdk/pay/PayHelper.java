/*
 * Static helpers for payment parameters. buildCardParams and buildToken turn a coupon choice into
 * a URL-safe token string. The two getters read channel data from the shared
 * YTAppService.configMap and return "" when anything is missing.
 */
package com.game.sdk.pay;

import android.util.Base64;

import com.game.sdk.YTAppService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 支付参数：卡券令牌，以及从服务器的支付方式表（YTAppService.configMap，如 {"alipay": {"3": "alipay_app"}}）取通道编号与参数
 */
public class PayHelper {

    /**
     * Keys go in the order type, id, money, index, and a null card becomes "". If any put fails,
     * the result is an empty object rather than a partial one.
     */
    public static JSONObject buildCardParams(String type, String card, float profit, int index) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type).put("id", card == null ? "" : card).put("money", profit).put("index", index);
        } catch (JSONException e) {
            return new JSONObject();
        }
        return params;
    }

    /** 卡券令牌：参数（加上 salt）的 URL 安全 Base64 */
    public static String buildToken(JSONObject params, String salt) {
        // The salt is appended to the JSON text before encoding, e.g. {"type":"a"} with salt "s"
        // encodes the text {"type":"a"}s; NO_WRAP keeps the result on one line.
        return Base64.encodeToString((params.toString() + salt).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** 通道编号：支付方式下的 id，没有配置时为 "" */
    public static String getPayWayCode(String payWay) {
        HashMap<String, String> channel = YTAppService.configMap == null ? null : YTAppService.configMap.get(payWay);
        // Returns the first key the map's iterator yields; for the configured example {"3":
        // "alipay_app"} that is "3".
        return channel == null || channel.isEmpty() ? "" : channel.keySet().iterator().next();
    }

    /** 通道参数：该编号对应的类型 */
    public static String getPayWayParam(String payWay, String payWayCode) {
        HashMap<String, String> channel = YTAppService.configMap == null ? null : YTAppService.configMap.get(payWay);
        // A null config, an unknown pay way or an unknown code each give "".
        String param = channel == null ? null : channel.get(payWayCode);
        return param == null ? "" : param;
    }
}
