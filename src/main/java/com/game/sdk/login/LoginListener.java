/*
 * Callback that receives a LoginMessage.
 */
package com.game.sdk.login;

import com.game.sdk.bean.LoginMessage;

public interface LoginListener {
    void onMessage(LoginMessage message);
}
