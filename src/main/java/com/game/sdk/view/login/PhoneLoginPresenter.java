package com.game.sdk.view.login;

import android.app.Activity;
import android.view.View;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.bean.UserInfo;

/**
 * 手机号登录面板
 */
public class PhoneLoginPresenter {

    public PhoneLoginPresenter(Activity activity, View rootView, LoginViewController controller, LoginPageCallback pageCallback, UserInfo userInfo, String accMode) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void showWithAccount(String account) {
        throw new UnsupportedOperationException("issue 5");
    }
}
