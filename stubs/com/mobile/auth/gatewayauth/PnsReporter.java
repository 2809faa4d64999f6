/* Stand-in for the carrier one-key sign-in SDK's reporter (a sign-in service, not available here). */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
