/*
 * Resets a password by phone. The code button validates the number and requests a "forget" SMS,
 * and a reported send starts the shared 60-second countdown on that button. Submit validates the
 * phone, the new password and the code before calling resetPassword. Both requests report through
 * LoginCallback objects bound to the controller.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.game.sdk.bean.LoginPageResult;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.view.dialog.LoadingDialog;

/**
 * 忘记密码：绑定手机收短信验证码，设置新密码
 */
public class ForgetPasswordPresenter extends LoginPanelPresenter {

    public ForgetPasswordPresenter(Activity activity, View rootView, LoginViewController controller,
                                   final LoginPageCallback pageCallback) {
        super(activity, rootView, controller);
        onClick("tv_forget_back", v -> pageCallback.onBackToLogin(new LoginPageResult()));
        onClick("btn_forget_get_code", v -> {
            String phone = text("et_forget_phone");
            if (LoginUtil.checkPhoneNumber(activity, phone)) {
                AccountApi.sendSmsCode(activity, phone, "forget",
                        loginCallback(LoginCallback.FORGET_PASSWORD_MSG_TYPE, smsSentListener("btn_forget_get_code")));
            }
        });
        onClick("btn_forget_submit", v -> submit());
    }

    private void submit() {
        String phone = text("et_forget_phone");
        String code = text("et_forget_code");
        String password = text("et_forget_password");
        // The checks run in the order phone, password, code; only the first problem is reported
        // and no request is sent.
        if (!LoginUtil.checkPhoneNumber(activity, phone) || !LoginUtil.validatePassword(activity, password)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        LoadingDialog.show(activity, "提交中...");
        AccountApi.resetPassword(activity, phone, code, password,
                loginCallback(LoginCallback.FORGET_PASSWORD_TYPE, message -> {
                }));
    }
}
