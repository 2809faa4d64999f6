/*
 * Stand-in for the carrier one-key sign-in SDK (a sign-in service, not available here). The
 * environment is unavailable unless the caller, playing the phone's SIM, gave it a number with
 * setPhoneNumber; then the environment check passes and getLoginToken issues the token
 * "onekey-<number>", which the stand-in server accepts for that number. Like the real service it
 * answers later on the main thread; clickControl plays the user pressing a control of its page.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static String phoneNumber = "";
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener clickListener;
    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static void setPhoneNumber(String number) {
        phoneNumber = number == null ? "" : number;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        instance.context = context;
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

    /**
     * The secret is ignored here, while the real SDK needs it to authorise the app's sign-in
     * requests.
     */
    public void setAuthSDKInfo(String secret) {
    }

    private void answer(final boolean ok, final String ret) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onTokenSuccess(ret);
            } else {
                listener.onTokenFailed(ret);
            }
        });
    }

    public void checkEnvAvailable(int type) {
        answer(!phoneNumber.isEmpty(), ret(phoneNumber.isEmpty() ? "600008" : "600024", ""));
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preListener) {
        main.post(() -> {
            if (phoneNumber.isEmpty()) {
                preListener.onTokenFailed("stand-in", ret("600008", ""));
            } else {
                preListener.onTokenSuccess("stand-in");
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        answer(!phoneNumber.isEmpty(), ret(phoneNumber.isEmpty() ? "600008" : "600000", "onekey-" + phoneNumber));
    }

    /** The user presses a control of the auth page (700001: other ways to log in). */
    public void clickControl(String code, String json) {
        if (clickListener != null) {
            clickListener.onClick(code, context, json);
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * This does nothing here, while the real SDK closes its sign-in page.
     */
    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    /** Like the real page, it needs the app's images and animations that the settings name. */
    public void setAuthUIConfig(AuthUIConfig config) {
        for (java.util.Map.Entry<String, Object> e : config.values.entrySet()) {
            if (e.getKey().endsWith("Path")) {
                require("drawable", (String) e.getValue());
            } else if (e.getKey().startsWith("AuthPageAct")) {
                for (String name : ((String) e.getValue()).split(",")) {
                    require("anim", name);
                }
            }
        }
    }

    private void require(String type, String name) {
        if (context.getResources().getIdentifier(name, type, context.getPackageName()) == 0) {
            throw new IllegalStateException("auth page: no " + type + " " + name);
        }
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }
}
