/*
 * Registers with a phone, a password and an SMS code, taken either from the native form or from
 * messages sent by the web captcha page. The code button or the page's getMsgCode sends a
 * "register" SMS and starts the countdown. Submit or the page's phoneRegister validates the phone,
 * the password and the code, then calls phoneRegister.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.game.sdk.bean.LoginPageResult;
import com.game.sdk.callback.login.RegisterCallback;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.view.dialog.LoadingDialog;

/**
 * 手机号注册：短信验证码 + 密码，注册后直接登录
 */
public class TelRegisterPresenter extends LoginPanelPresenter {

    public TelRegisterPresenter(Activity activity, View rootView, LoginViewController controller,
                                final LoginPageCallback pageCallback) {
        super(activity, rootView, controller);
        onClick("tv_reg_back", v -> pageCallback.onBackToLogin(new LoginPageResult()));
        onClick("btn_reg_get_code", v -> sendCode(text("et_reg_phone")));
        onClick("btn_reg_submit", v -> register(text("et_reg_phone"), text("et_reg_password"), text("et_reg_code")));
        // Here the page passes phone, password and code in that order, so one register path serves
        // both the form and the page.
        openCaptchaPageIfShown(pageCallback, (type, phone, password, code, registerFlag) -> {
            if ("phoneRegister".equals(type)) {
                register(phone, password, code);
            } else if ("getMsgCode".equals(type)) {
                sendCode(phone);
            }
        });
    }

    private void sendCode(String phone) {
        if (LoginUtil.checkPhoneNumber(activity, phone)) {
            AccountApi.sendSmsCode(activity, phone, "register",
                    registerCallback(RegisterCallback.TEL_REGISTER_MSG_TYPE, smsSentListener("btn_reg_get_code")));
        }
    }

    private void register(String phone, String password, String code) {
        // Validation runs phone, password, then code; the first failure stops it, and no request
        // or loading dialog follows.
        if (!LoginUtil.checkPhoneNumber(activity, phone) || !LoginUtil.validatePassword(activity, password)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        // The loading dialog appears only after every local check has passed.
        LoadingDialog.show(activity, "注册中...");
        RegisterCallback callback = registerCallback(RegisterCallback.TEL_REGISTER_TYPE, message -> {
        });
        callback.setUserInfo(LoginUtil.buildUserInfo(activity, phone, password));
        AccountApi.phoneRegister(activity, phone, password, code, callback);
    }
}
