package com.game.sdk.view.main;

import android.app.Activity;
import android.view.View;
import com.game.sdk.floatview.FloatMainView;

/**
 * 用户中心
 */
public class MainPanel {

    public MainPanel(View view, Activity activity, FloatMainView host) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void setPanelState(int state) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void show(Activity activity) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void populate() {
        throw new UnsupportedOperationException("issue 9");
    }
}
