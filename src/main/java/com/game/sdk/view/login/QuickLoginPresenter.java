package com.game.sdk.view.login;

import android.app.Activity;
import android.view.View;
import com.game.sdk.bean.UserInfo;

/**
 * 自动登录面板
 */
public class QuickLoginPresenter {

    public QuickLoginPresenter(Activity activity, View rootView, LoginViewController controller, UserInfo userInfo) {
        throw new UnsupportedOperationException("issue 5");
    }
}
