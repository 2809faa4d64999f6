package com.game.sdk.floatview;

import android.app.Activity;

/**
 * 浮标
 */
public class GameFloatManager {

    public static GameFloatManager getInstance(Activity activity) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void show() {
        throw new UnsupportedOperationException("issue 9");
    }

    public void hide() {
        throw new UnsupportedOperationException("issue 9");
    }

    public void remove() {
        throw new UnsupportedOperationException("issue 9");
    }
}
