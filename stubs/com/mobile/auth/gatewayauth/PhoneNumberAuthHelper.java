/*
 * Stand-in for the carrier one-key sign-in SDK (a sign-in service, not available here). The
 * environment is unavailable unless the caller, playing the phone's SIM, gave it a number with
 * setPhoneNumber; then the environment check passes and getLoginToken issues the token
 * "onekey-<number>", which the stand-in server accepts for that number.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static String phoneNumber = "";
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener clickListener;

    public static void setPhoneNumber(String number) {
        phoneNumber = number == null ? "" : number;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    private static String ret(String code, String token) {
        try {
            return new JSONObject().put("code", code).put("token", token).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void checkEnvAvailable(int type) {
        if (listener == null) {
            return;
        }
        if (phoneNumber.isEmpty()) {
            listener.onTokenFailed(ret("600008", ""));
        } else {
            listener.onTokenSuccess(ret("600024", ""));
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preListener) {
        if (phoneNumber.isEmpty()) {
            preListener.onTokenFailed("stand-in", ret("600008", ""));
        } else {
            preListener.onTokenSuccess("stand-in");
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (listener == null) {
            return;
        }
        if (phoneNumber.isEmpty()) {
            listener.onTokenFailed(ret("600008", ""));
        } else {
            listener.onTokenSuccess(ret("600000", "onekey-" + phoneNumber));
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }
}
