package com.game.sdk.view.main;

import android.webkit.WebView;

import com.game.sdk.YTSDKManager;

/**
 * 用户中心的网页：一个 WebView，退出时释放
 */
public class SdkMainWebView {
    private static WebView webView;

    public static void release() {
        if (webView != null) {
            YTSDKManager.destroyWebView(webView, "main");
            webView = null;
        }
    }
}
