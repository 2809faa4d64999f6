package com.game.sdk.floatview;

import android.app.Activity;

/**
 * 浮标
 */
public class RedPackFloatManager {

    public static RedPackFloatManager getInstance(Activity activity) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void show(String type) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void hide() {
        throw new UnsupportedOperationException("issue 9");
    }

    public void remove() {
        throw new UnsupportedOperationException("issue 9");
    }
}
