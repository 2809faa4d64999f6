/*
 * Converts between dp and pixels using the display density, and reads the screen size in pixels.
 */
package com.game.sdk.utils;

import android.content.Context;

/**
 * dp 与 px 换算、屏幕尺寸
 */
public class DimensionUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in the other direction, e.g. 28 px at density 2.75 gives about 10.18 +
        // 0.5, which truncates to 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
