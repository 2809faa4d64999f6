package com.game.sdk.view.login;

import android.app.Activity;
import android.view.View;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.bean.UserInfo;

/**
 * 登录窗口的面板
 */
public class FastRegisterPresenter {

    public FastRegisterPresenter(Activity activity, View rootView, LoginViewController controller, LoginPageCallback pageCallback) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void requestInitAccount(boolean show) {
        throw new UnsupportedOperationException("issue 5");
    }
}
