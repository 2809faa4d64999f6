/*
 * Full-screen WebView page whose title and address come from the starting intent's extras.
 * JavaScript is enabled, and a plain WebViewClient keeps links inside this view. An address
 * beginning with "/" gets the public base URL prepended, e.g. "/privacy" becomes URL_BASE_PUBLIC +
 * "/privacy".
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Constants;

/**
 * 全屏网页（协议、客服）；extras：agreementUrl、agreementname、from
 */
public class FullwebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("agreementname"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("agreementUrl");
        // The one-key page's privacy link is a path on the SDK's server.
        webView.loadUrl(url != null && url.startsWith("/") ? Constants.URL_BASE_PUBLIC + url : url);
    }
}
