package com.game.sdk.view.login;

import android.app.Activity;
import android.view.View;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.bean.UserInfo;

/**
 * 账号密码登录面板
 */
public class AccountLoginPresenter {

    public AccountLoginPresenter(Activity activity, View rootView, LoginViewController controller, UserInfo userInfo, String accMode, LoginPageCallback pageCallback) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void clearPassword() {
        throw new UnsupportedOperationException("issue 5");
    }
}
