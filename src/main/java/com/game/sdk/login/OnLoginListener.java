/*
 * Game-side login listener, with one method for success and one for failure.
 */
package com.game.sdk.login;

public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);
    void loginError(LoginErrorMsg errorMsg);
}
