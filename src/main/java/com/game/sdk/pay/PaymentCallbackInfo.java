/*
 * Amount and message handed to the game on success; PayManager fills money with the order's
 * recharge money.
 */
package com.game.sdk.pay;

/**
 * 支付成功交给游戏的结果
 */
public class PaymentCallbackInfo {
    public float money;
    public String msg;
}
