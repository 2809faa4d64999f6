/*
 * Stand-in for the Shumei captcha view (a remote captcha service, not available here): a plain
 * WebView that accepts its options and reports itself ready.
 */
package com.ishumei.sdk.captcha;

import android.app.Activity;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {
    public static final int SMCAPTCHA_SUCCESS = 0;
    private ResultListener listener;

    public interface ResultListener {
        void onReady();

        void onSuccess(CharSequence rid, boolean pass);

        void onError(int code);
    }

    public static class SmOption {
        public String organization, appId, mode, tipMessage, channel, deviceId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setTipMessage(String tipMessage) {
            this.tipMessage = tipMessage;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public SmCaptchaWebView(Activity activity) {
        super(activity);
    }

    /**
     * This stub calls onReady at once, inside this call and before it returns, and never calls
     * onSuccess or onError, whereas the Shumei view first loads its captcha page.
     */
    public int initWithOption(SmOption option, ResultListener listener) {
        this.listener = listener;
        listener.onReady();
        return SMCAPTCHA_SUCCESS;
    }

    public void reloadCaptcha() {
        if (listener != null) {
            listener.onReady();
        }
    }
}
