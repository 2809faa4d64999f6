package com.game.sdk.pay;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 平台币充值
 */
public class PayLauncher {

    static void launch(Activity activity, WebView webView, String jsCallback, String memId, PayOrder order) {
        throw new UnsupportedOperationException("issue 8");
    }
}
