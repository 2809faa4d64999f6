/* Stand-in for the carrier one-key sign-in SDK (a sign-in service, not available here). */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
