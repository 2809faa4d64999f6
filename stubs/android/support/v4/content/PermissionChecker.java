/* Stand-in for the Android support library (not served here): hands on to the framework call. */
package android.support.v4.content;

import android.content.Context;

public class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
