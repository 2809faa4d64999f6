package com.bramelio.plugin.view.progress;

import android.content.Context;

final class SizeUtil {

    static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(dp, context);
    }
}
