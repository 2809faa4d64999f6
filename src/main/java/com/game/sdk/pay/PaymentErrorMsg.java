/*
 * Failure details for the game; PayManager sets msg and money and leaves code at its default of 0.
 */
package com.game.sdk.pay;

/**
 * 支付失败交给游戏的结果
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float money;
}
