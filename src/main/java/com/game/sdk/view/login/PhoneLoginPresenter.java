/*
 * Logs in with a phone number and an SMS code. The code button sends a "login" SMS and starts the
 * countdown, and the login button validates the phone and code before calling phoneLogin. When the
 * web captcha is visible, the page's getMsgCode message hides the webview, reveals the native
 * form, fills in the phone and sends the code. That way the captcha always comes before the SMS.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.bean.LoginPageResult;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.view.dialog.LoadingDialog;

/**
 * 手机号 + 短信验证码登录；服务器要求网页图形验证时（D == 1 且验证商为 2），先在 register_webview
 * 完成验证，网页再让原生发出短信
 */
public class PhoneLoginPresenter extends LoginPanelPresenter {
    public PhoneLoginPresenter(Activity activity, View rootView, LoginViewController controller,
                               final LoginPageCallback pageCallback, UserInfo userInfo, String accMode) {
        super(activity, rootView, controller);
        onClick("tel_ll_tellogin_back", v -> pageCallback.onBackToLogin(new LoginPageResult()));
        onClick("btn_tel_get_code", v -> sendCode(text("et_tel_phone")));
        onClick("btn_tel_login", v -> login());
        openCaptchaPageIfShown(pageCallback, (type, phone, code, unused, registerFlag) -> {
            if ("getMsgCode".equals(type)) {
                find("register_webview").setVisibility(View.GONE);
                find("tel_login_rel").setVisibility(View.VISIBLE);
                // The field is filled before sending, so the later login reads the same phone from
                // et_tel_phone.
                showWithAccount(phone);
                sendCode(phone);
            }
        });
    }

    private void sendCode(String phone) {
        if (LoginUtil.checkPhoneNumber(activity, phone)) {
            AccountApi.sendSmsCode(activity, phone, "login",
                    loginCallback(LoginCallback.TEL_LOGIN_MSG_TYPE, smsSentListener("btn_tel_get_code")));
        }
    }

    private void login() {
        String phone = text("et_tel_phone");
        String code = text("et_tel_code");
        if (!LoginUtil.checkPhoneNumber(activity, phone)) {
            return;
        }
        // An empty code is rejected locally, so no login request goes out without one.
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        LoadingDialog.show(activity, "登录中...");
        LoginCallback callback = loginCallback(LoginCallback.TEL_LOGIN_TYPE, smsSentListener("btn_tel_get_code"));
        // The password is empty because the SMS code authenticates; only the phone is kept as the
        // account name.
        callback.setUserInfo(LoginUtil.buildUserInfo(activity, phone, ""));
        AccountApi.phoneLogin(activity, phone, code, callback);
    }

    public void showWithAccount(String account) {
        ((EditText) find("et_tel_phone")).setText(account);
    }
}
