/*
 * Shows the newly registered account and password and lets the user save the panel as a PNG or
 * enter the game. Saving first requests the write-storage permission; its callback renders the
 * panel into a bitmap and writes it to a timestamped file in the folder from BitmapUtil.creatFile.
 * Entering the game asks LoginUtil for user info with the "register" source and a LoginCallback
 * bound to the controller.
 */
package com.game.sdk.view.login;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.bean.UserInfo;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.utils.BitmapUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 注册成功：显示新账号和密码，可在存储权限（请求码 32）下保存为图片，“进入游戏”完成登录
 */
public class RegisterSuccessPresenter extends LoginPanelPresenter {

    public RegisterSuccessPresenter(Activity activity, View rootView, LoginViewController controller,
                                    LoginPageCallback pageCallback) {
        super(activity, rootView, controller);
        onClick("btn_save_image", v -> PermissionUtils.requestPermissions(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> onStoragePermissionResult(true)));
        onClick("btn_enter_game", v -> LoginUtil.requestUserInfo(activity, new LoginCallback(activity, controller), "register"));
    }

    public void showUserInfo(UserInfo userInfo) {
        ((TextView) find("tv_success_account")).setText("账号：" + userInfo.getUsername());
        ((TextView) find("tv_success_password")).setText("密码：" + userInfo.getPassword());
    }

    /** 有权限时把本面板保存为图片 */
    public void onStoragePermissionResult(boolean granted) {
        if (!granted) {
            toast("没有存储权限，请自行记下账号密码");
            return;
        }
        View panel = find("fast_rigister_success_lin");
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero size,
        // for example before the panel has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, panel.getWidth()), Math.max(1, panel.getHeight()), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(bitmap));
        // The millisecond timestamp gives each save its own name, in the form
        // account_<millis>.png.
        File file = new File(BitmapUtil.creatFile(activity), "account_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream even when compressing or writing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            toast("账号密码已保存到 " + file.getPath());
        } catch (IOException e) {
            Logger.msg("保存账号图片失败 " + e.getMessage());
            toast("保存失败，请自行记下账号密码");
        }
    }
}
