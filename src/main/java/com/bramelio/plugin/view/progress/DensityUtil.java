/*
 * Converts dp to pixels by screen density, rounding half up: 3dp at density 1.5 gives 5.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;

final class DensityUtil {

    static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
