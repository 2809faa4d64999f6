/* Stand-in for the one-key login SDK's AppUtils (not served here). */
package com.nirvana.tools.core;

import android.content.Context;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
