/*
 * Game-side payment listener receiving a PaymentCallbackInfo or a PaymentErrorMsg.
 */
package com.game.sdk.pay;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);
    void paymentError(PaymentErrorMsg errorMsg);
}
