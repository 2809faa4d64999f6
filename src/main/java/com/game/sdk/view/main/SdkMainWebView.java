/*
 * Keeps one static WebView for the user-center page and moves it between parents instead of
 * rebuilding it. attach rebuilds it only when it belongs to another activity. release destroys it
 * through YTSDKManager and clears the field, so the next attach starts fresh.
 */
package com.game.sdk.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.YTSDKManager;
import com.game.sdk.pay.WindowJavaScriptInterface;

/**
 * 用户中心的网页：一个 WebView，页面可调用 WindowJavaScriptInterface（名为 "android"），退出时释放
 */
public class SdkMainWebView {
    private static WebView webView;

    /** 取得（必要时创建）网页并放进 parent */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    static WebView attach(Activity activity, ViewGroup parent) {
        // A WebView built for an older activity would keep that activity and its bridge alive, so
        // it is destroyed and replaced.
        if (webView == null || webView.getContext() != activity) {
            release();
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.addJavascriptInterface(new WindowJavaScriptInterface(activity, webView), "android");
        }
        // A view can sit in only one parent, and addView throws if it already has one, so the view
        // is detached from the old parent first.
        if (webView.getParent() != parent) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return webView;
    }

    public static void release() {
        if (webView != null) {
            YTSDKManager.destroyWebView(webView, "main");
            webView = null;
        }
    }
}
