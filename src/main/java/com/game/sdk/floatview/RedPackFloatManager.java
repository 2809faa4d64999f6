/*
 * Red-envelope floating button that reuses GameFloatManager's behaviour and only supplies a
 * different layout name. It keeps its own per-activity singleton.
 */
package com.game.sdk.floatview;

import android.app.Activity;

import com.game.sdk.utils.Logger;

/**
 * 红包悬浮窗：与默认悬浮球同样的拖动、贴边和点击，只是样式不同
 */
public class RedPackFloatManager extends GameFloatManager {
    private static RedPackFloatManager instance;

    private RedPackFloatManager(Activity activity) {
        super(activity);
    }

    public static synchronized RedPackFloatManager getInstance(Activity activity) {
        // A null activity keeps the existing instance; a different non-null activity removes the
        // old float before building a new one, so this class holds at most one.
        if (instance == null || (activity != null && instance.activity != activity)) {
            if (instance != null) {
                instance.remove();
            }
            instance = new RedPackFloatManager(activity);
        }
        return instance;
    }

    @Override
    protected String getLayoutName() {
        return "sdk_float_redpack";
    }

    /**
     * The type is only logged; every type is displayed the same way.
     */
    public void show(String type) {
        Logger.msg("显示红包浮窗 " + type);
        show();
    }
}
