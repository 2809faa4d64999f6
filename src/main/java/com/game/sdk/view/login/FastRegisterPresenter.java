/*
 * Runs one-tap registration. On creation it asks the server for a generated account and password
 * and fills them in; the user may edit them, then registers. When registration replies with the
 * captcha error type, an image-code row appears with a freshly loaded image. The next submit then
 * checks the code first and registers only after the check succeeds. If the web captcha page is
 * visible, it takes over and sends back a fastRegister message carrying the credentials as JSON.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.game.sdk.bean.LoginMessage;
import com.game.sdk.bean.LoginPageResult;
import com.game.sdk.callback.ImageLoadCallback;
import com.game.sdk.callback.login.RegisterCallback;
import com.game.sdk.domain.ImageTask;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.utils.Constants;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键注册：服务器生成一个账号和密码，用户可修改后注册；服务器要求图形验证码（9001）时先校验验证码
 */
public class FastRegisterPresenter extends LoginPanelPresenter {

    public FastRegisterPresenter(Activity activity, View rootView, LoginViewController controller,
                                 final LoginPageCallback pageCallback) {
        super(activity, rootView, controller);
        onClick("tv_fast_back", v -> pageCallback.onBackToLogin(new LoginPageResult()));
        onClick("btn_fast_register", v -> submit());
        onClick("iv_image_code", v -> loadImageCode());
        // true shows a loading dialog while the generated account is fetched.
        requestInitAccount(true);
        // 验证页的 fastRegister(body, flag)：body 为 {"account": …, "password": …}
        openCaptchaPageIfShown(pageCallback, (type, body, flag, unused, extra) -> {
            // Other message types are ignored here; goBack and codeError are handled by the base
            // class.
            if ("fastRegister".equals(type)) {
                try {
                    JSONObject account = new JSONObject(body);
                    // optString gives "" for a missing key instead of throwing, so incomplete
                    // input still reaches the validation in register.
                    register(account.optString("account"), account.optString("password"));
                } catch (JSONException e) {
                    toast("注册信息有误");
                }
            }
        });
    }

    /**
     * Passing false refreshes without a loading dialog. The fields are filled only for an
     * INIT_ACCOUNT_TYPE reply with a non-null username, so other replies leave what the user
     * typed.
     */
    public void requestInitAccount(boolean show) {
        if (show) {
            LoadingDialog.show(activity, "获取账号中...");
        }
        AccountApi.initAccount(activity, registerCallback(RegisterCallback.FAST_REGISTER_DEFAULT_TYPE, (LoginMessage message) -> {
            if (RegisterCallback.INIT_ACCOUNT_TYPE.equals(message.type) && message.username != null) {
                ((EditText) find("et_fast_account")).setText(message.username);
                ((EditText) find("et_fast_password")).setText(message.password);
            }
        }));
    }

    private void submit() {
        // The visibility of the image-code row is the state: a captcha failure in register shows
        // it, and a successful check hides it again.
        if (find("ll_image_code").getVisibility() == View.VISIBLE) {
            AccountApi.checkImageCode(activity, text("et_image_code"),
                    registerCallback(RegisterCallback.IMAGE_VER_CODE_TYPE, message -> {
                        if (RegisterCallback.VER_CODE_SUCCESS_TYPE.equals(message.type)) {
                            find("ll_image_code").setVisibility(View.GONE);
                            // The fields are read again once the check succeeds, so edits made
                            // while the check was running are the ones registered.
                            register(text("et_fast_account"), text("et_fast_password"));
                        }
                    }));
        } else {
            register(text("et_fast_account"), text("et_fast_password"));
        }
    }

    private void register(String account, String password) {
        if (!LoginUtil.checkAccountAndPassword(activity, account, password)) {
            return;
        }
        RegisterCallback callback = registerCallback(RegisterCallback.FAST_REGISTER_TYPE, message -> {
            // On the captcha error the old code is cleared and a new image is fetched, so the user
            // never types against a stale image.
            if (RegisterCallback.FAST_REGISTER_ERR_TYPE.equals(message.type)) {
                find("ll_image_code").setVisibility(View.VISIBLE);
                ((EditText) find("et_image_code")).setText("");
                loadImageCode();
            }
        });
        callback.setUserInfo(LoginUtil.buildUserInfo(activity, account, password));
        AccountApi.register(activity, account, password, callback);
    }

    private void loadImageCode() {
        // loadStart does nothing. The loaded bitmap replaces the image view, and tapping the image
        // calls this again to get a new one.
        ImageTask.loadImage(activity, Constants.IMAGECODE, new ImageLoadCallback() {
            @Override
            public void loadStart() {
            }

            @Override
            public void loadFinish(Bitmap bitmap) {
                ((ImageView) find("iv_image_code")).setImageBitmap(bitmap);
            }
        });
    }
}
