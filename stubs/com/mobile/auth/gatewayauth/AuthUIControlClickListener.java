/* Stand-in for the carrier one-key sign-in SDK (a sign-in service, not available here). */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
