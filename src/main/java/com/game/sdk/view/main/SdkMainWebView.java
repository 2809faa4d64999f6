package com.game.sdk.view.main;

/**
 * 用户中心网页
 */
public class SdkMainWebView {

    public static void release() {
        throw new UnsupportedOperationException("issue 9");
    }
}
