package com.game.sdk.floatview;

import android.app.Activity;

/**
 * 通知栏
 */
public class NotificationBarManager {

    public static NotificationBarManager getInstance(Activity activity) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void show() {
        throw new UnsupportedOperationException("issue 9");
    }
}
