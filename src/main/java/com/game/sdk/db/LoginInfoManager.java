/*
 * Thin facade over UserLoginInfoFile: every method forwards to
 * UserLoginInfoFile.getInstance(context), which builds a fresh instance that reloads the saved
 * account list on each call, so this class keeps no user data of its own.
 */
package com.game.sdk.db;

import android.content.Context;

import com.game.sdk.bean.UserInfo;

import java.util.List;

/**
 * 管理登录信息
 */
public class LoginInfoManager {

    private static LoginInfoManager instance;

    /**
     * Lazy singleton without synchronization; the context argument is not used here, only by the
     * per-call methods.
     */
    public static LoginInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginInfoManager();
        }
        return instance;
    }

    /**
     * 添加用户
     */
    public void addUser(Context context, String username, String password) {
        UserLoginInfoFile.getInstance(context).addUser(username, password);
    }

    public boolean hasUser(Context context, String username) {
        return UserLoginInfoFile.getInstance(context).hasUser(username);
    }

    public List<UserInfo> getAllUsers(Context context) {
        return UserLoginInfoFile.getInstance(context).getAllUsers();
    }

    public void removeUser(Context context, String username) {
        UserLoginInfoFile.getInstance(context).removeUser(username);
    }

    public UserInfo getLastUser(Context context) {
        return UserLoginInfoFile.getInstance(context).getLastUser();
    }
}
