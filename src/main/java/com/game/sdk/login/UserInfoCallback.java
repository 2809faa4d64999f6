/*
 * Delivers a UserInfo when it is ready.
 */
package com.game.sdk.login;

import com.game.sdk.bean.UserInfo;

public interface UserInfoCallback {
    void onResult(UserInfo userInfo);
}
