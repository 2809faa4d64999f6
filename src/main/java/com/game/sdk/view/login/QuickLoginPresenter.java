/*
 * Logs in the last account automatically. It shows the account name, then after 2 seconds runs a
 * "quickLogin" on the main thread with the stored credentials. Tapping switch cancels the pending
 * login and asks the controller for the default login mode.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.bean.UserInfo;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.login.AccountApi;

/**
 * 自动登录：显示上次的账号，稍后自动登录；可在此之前切换账号
 */
public class QuickLoginPresenter extends LoginPanelPresenter {
    private static final long DELAY_MS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * userInfo must not be null, because its name is read immediately.
     */
    public QuickLoginPresenter(final Activity activity, View rootView, final LoginViewController controller, final UserInfo userInfo) {
        super(activity, rootView, controller);
        ((TextView) find("tv_quick_account")).setText(userInfo.getUsername() + "，正在登录...");
        final Runnable login = () -> {
            LoginCallback callback = loginCallback(LoginCallback.SDK_LOGIN_TYPE, message -> {
            });
            callback.setLoginMode("quickLogin");
            callback.setUserInfo(userInfo);
            AccountApi.login(activity, userInfo.getUsername(), userInfo.getPassword(), callback);
        };
        handler.postDelayed(login, DELAY_MS);
        onClick("btn_quick_switch", v -> {
            // removeCallbacks needs the same Runnable instance, which is why the login is kept in
            // a variable. Once the login has run, switching no longer stops it.
            handler.removeCallbacks(login);
            controller.switchLoginMode(activity, "", "default");
        });
    }
}
