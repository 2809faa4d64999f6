package com.game.sdk.view.pay;

import android.app.Activity;
import android.view.View;
import com.game.sdk.bean.CardBean;
import com.game.sdk.floatview.FloatPayView;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PayOrder;

/**
 * 支付窗口
 */
public class PayCardView {

    public PayCardView(View view, Activity activity, FloatPayView host, PayOrder order) {
        throw new UnsupportedOperationException("issue 8");
    }

    public void show(OnPaymentListener listener) {
        throw new UnsupportedOperationException("issue 8");
    }

    public void onPayInfoReady() {
        throw new UnsupportedOperationException("issue 8");
    }

    public boolean isOwnedCard(CardBean card) {
        throw new UnsupportedOperationException("issue 8");
    }
}
