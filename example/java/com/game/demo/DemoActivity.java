/*
 * Builds a scrollable column with one button per SDK call and a log text view below them, then
 * obtains the SDK manager with an init callback that opens login as soon as init succeeds. Every
 * login, role, payment, real-name and exit callback reports through print, which writes both to
 * standard output and to the on-screen log. Lifecycle events and permission results are forwarded
 * to the SDK's static hooks after the framework handles them. The button actions read the sdk
 * field only when clicked, so building them before the manager is assigned is harmless.
 */
package com.game.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.callback.GameOutCallback;
import com.game.sdk.init.InitCallback;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.LogincallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.login.RolekCallback;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PaymentCallbackInfo;
import com.game.sdk.pay.PaymentErrorMsg;

/**
 * The demo game's screen: it starts the SDK, opens login once init succeeds, and has a button
 * for each other call. What the SDK hands back is shown on screen and printed.
 */
public class DemoActivity extends Activity {
    /**
     * On-screen copy of every printed line; print dereferences it, so it is created before
     * getInstance is called.
     */
    private TextView log;
    /**
     * Assigned last in onCreate; the button lambdas read this field at click time, not when they
     * are built.
     */
    private YTSDKManager sdk;
    /**
     * Role level sent by the upgrade button; it is pre-incremented, so the first press sends "2",
     * the next "3", and so on.
     */
    private int level = 1;

    /**
     * Shared by the init-triggered login, the login button and account switching, so all three
     * report the member id and token, or the error code and message, the same way.
     */
    private final OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void loginSuccess(LogincallBack callBack) {
            print("loginSuccess mem_id=" + callBack.mem_id + " user_token=" + callBack.user_token);
        }

        @Override
        public void loginError(LoginErrorMsg errorMsg) {
            print("loginError " + errorMsg.code + " " + errorMsg.msg);
        }
    };

    /**
     * Shared by role creation and role upgrade; only the outcome is printed, not the result
     * object.
     */
    private final RolekCallback roleCallback = new RolekCallback() {
        @Override
        public void onSuccess(Object result) {
            print("role onSuccess");
        }

        @Override
        public void onFailure(Object result) {
            print("role onFailure");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        button(column, "登录", () -> sdk.showLogin(this, true, loginListener));
        button(column, "创建角色", () -> sdk.addUserRole(this, "一区", "1", "勇者", "r1", "1", roleCallback));
        button(column, "角色升级", () -> sdk.upGradeRole(this, "一区", "1", "勇者", "r1", String.valueOf(++level), roleCallback));
        // The order id is "cp" plus the current time in milliseconds, so each press sends a new id
        // unless two presses land in the same millisecond.
        button(column, "支付 6 元", () -> sdk.showPay(this, "r1", "6", "1", "60元宝", "元宝", "", "cp" + System.currentTimeMillis(),
                "一区", "勇者", new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo info) {
                        print("paymentSuccess " + info.money + " " + info.msg);
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg errorMsg) {
                        print("paymentError " + errorMsg.code + " " + errorMsg.msg);
                    }
                }));
        button(column, "实名认证", () -> sdk.showRealName(this, json -> print("onRealSuccess " + json)));
        // These three calls are static and take no arguments, so the method references serve
        // directly as the Runnable.
        button(column, "显示悬浮球", YTSDKManager::showFloatView);
        button(column, "隐藏悬浮球", YTSDKManager::hidFloatView);
        button(column, "通知栏", YTSDKManager::showNotificationBar);
        button(column, "切换账号", () -> sdk.switchAccount(this, loginListener));
        button(column, "退出", () -> sdk.doOutAdavert(this, true, new GameOutCallback() {
            @Override
            public void onSuccess(String msg) {
                print("exit onSuccess " + msg);
            }

            @Override
            public void onFail(String msg) {
                print("exit onFail " + msg);
            }
        }));
        // Added after the buttons so it sits below them; the ScrollView lets a long log scroll
        // past the screen.
        log = new TextView(this);
        column.addView(log);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);

        // On success the login screen opens at once with the shared listener, without a button
        // press; a failure is only printed.
        sdk = YTSDKManager.getInstance(this, new InitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                print("onInitSuccess " + msg);
                sdk.showLogin(DemoActivity.this, true, loginListener);
            }

            @Override
            public void onInitFail(String msg) {
                print("onInitFail " + msg);
            }
        });
    }

    /**
     * Buttons appear in the order this is called, and a click simply runs the given action.
     */
    private void button(LinearLayout column, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        column.addView(button);
    }

    /**
     * DemoStart polls the log view's text for "onInit", so the init callbacks must keep going
     * through here.
     */
    private void print(String line) {
        System.out.println("[game] " + line);
        log.append(line + "\n");
    }

    /**
     * Resume, pause and destroy each reach the SDK only after the framework's own handling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        YTSDKManager.onResumeSdk(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YTSDKManager.onPauseSdk(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YTSDKManager.onDestroySdk(this);
    }

    /**
     * DemoStart calls this directly with every permission granted, standing in for the system
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YTSDKManager.requestPermissionResult(this, requestCode, permissions, grantResults);
    }
}
