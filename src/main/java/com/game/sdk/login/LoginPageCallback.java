/*
 * Callback fired with a LoginPageResult when a page returns to login.
 */
package com.game.sdk.login;

import com.game.sdk.bean.LoginPageResult;

public interface LoginPageCallback {
    void onBackToLogin(LoginPageResult result);
}
