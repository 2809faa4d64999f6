/*
 * Builds and manages one slide captcha view from SmCaptchaWebView. createView replaces the static
 * captchaView, sizes it, configures SmOption with the device id from ShuMeiUtil, and attaches a
 * listener. That listener calls the AllCallback with the rid only when validation passes.
 * clearCaptchaView destroys and drops the held view, and refreshCaptcha reloads it. Both do
 * nothing when no view is held.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.game.sdk.callback.AllCallback;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.Logger;
import com.ishumei.sdk.captcha.SmCaptchaWebView;

/**
 * 数美工具类
 */
public class ShuMeiCapter {
    /**
     * Holds one captcha view at a time; createView replaces it without destroying the old one, so
     * callers should call clearCaptchaView first.
     */
    private final static String captchaTag = "shumeiCapter";
    private static SmCaptchaWebView captchaView;

    public static SmCaptchaWebView createView(final Activity activity, final AllCallback callback) {
        captchaView = new SmCaptchaWebView(activity);
        // The height is derived from the width at a 300:234 ratio. For example, a width of 530px
        // gives (int)(530/300.0*234.0) = 413px.
        int pxScreenWidth = DimensionUtil.dip2px(activity, 265);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pxScreenWidth, (int) (pxScreenWidth / 300.0 * 234.0));
        layoutParams.gravity = Gravity.CENTER;
        captchaView.setLayoutParams(layoutParams);

        SmCaptchaWebView.ResultListener resultListener = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onReady() {
                Logger.msg("验证码加载成功  onReady");
            }

            @Override
            public void onSuccess(CharSequence rid, boolean validate) {
                Logger.msg("onSuccess" + " rid:" + rid + " pass:" + validate);
                // A failed validation, like onError below, only logs. The callback is not called,
                // so the caller gets no result for that attempt.
                if (validate) {
                    callback.onAllResult(rid);
                }else{
                    Logger.msg("验证码验证失败");
                }
            }

            @Override
            public void onError(int code) {
                Logger.msg("验证码验证失败 code ： " + code);
            }
        };
        SmCaptchaWebView.SmOption option = new SmCaptchaWebView.SmOption();
        option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
        option.setAppId("default");
        option.setMode("slide");
        option.setTipMessage("向右滑动滑块填充拼图");
        option.setChannel("qfSdk");

        option.setDeviceId(ShuMeiUtil.getShuMeiDeviceId());

        int ret = captchaView.initWithOption(option, resultListener);
        // A failed init only shows a toast with the return code, and the view is still stored and
        // returned.
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != ret) {
            ResponseHandler.showToast(activity, "init failed:" + ret, null);
        }
        return captchaView;
    }

    public static void clearCaptchaView() {
        if (captchaView != null) {
            captchaView.destroy();
            // Clearing the field makes a second clearCaptchaView or a later refreshCaptcha do
            // nothing.
            captchaView = null;
        }
    }

    public static void refreshCaptcha() {
        if (captchaView != null) {
            captchaView.reloadCaptcha();
        }
    }
}
