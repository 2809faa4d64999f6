/*
 * Puts an activity's window into sticky immersive mode, hiding the navigation and status bars; a
 * null activity is ignored.
 */
package com.game.sdk.utils;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏底部导航栏
 */
public class VirtualkeyboardHeight {
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null) {
            return;
        }
        // In sticky mode a swipe shows the bars briefly, and then they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
