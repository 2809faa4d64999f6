/*
 * Base class for each login-window panel. It looks up views by resource name through MResource,
 * reads trimmed field text, and builds LoginCallback and RegisterCallback objects tagged with a
 * type and a listener. Subclasses wire their buttons in their constructors through onClick. They
 * call openCaptchaPageIfShown when the web captcha may replace their native form, and they pass
 * smsSentListener to SMS requests so that a reported send locks the button for a countdown.
 */
package com.game.sdk.view.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.LoginMessage;
import com.game.sdk.bean.LoginPageResult;
import com.game.sdk.callback.RegisterCallBack;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.callback.login.RegisterCallback;
import com.game.sdk.login.LoginListener;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.RegisterWindowJavaScriptInterface;
import com.game.sdk.utils.MResource;

/**
 * 登录窗口各面板的共用部分：按名字找控件、取输入、验证码倒计时、带监听的回调
 */
abstract class LoginPanelPresenter {
    /** register_webview 上的验证页（init 的 static_url 下） */
    static final String CAPTCHA_PAGE = "captcha/index.html";

    protected final Activity activity;
    protected final View rootView;
    protected final LoginViewController controller;

    LoginPanelPresenter(Activity activity, View rootView, LoginViewController controller) {
        this.activity = activity;
        this.rootView = rootView;
        this.controller = controller;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(String id) {
        return (T) rootView.findViewById(MResource.getIdByName(activity, "id", id));
    }

    protected String text(String id) {
        // Trimmed, so input made only of spaces becomes "" before validation.
        return ((TextView) find(id)).getText().toString().trim();
    }

    protected void onClick(String id, View.OnClickListener listener) {
        find(id).setOnClickListener(listener);
    }

    protected void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    protected LoginCallback loginCallback(String type, LoginListener listener) {
        // Each call builds a fresh callback, so separate requests never share callback state.
        LoginCallback callback = new LoginCallback(activity, controller);
        callback.setLoginType(type);
        callback.setListener(listener);
        return callback;
    }

    protected RegisterCallback registerCallback(String type, LoginListener listener) {
        RegisterCallback callback = new RegisterCallback(activity, controller);
        callback.setRegisterType(type);
        callback.setListener(listener);
        return callback;
    }

    /**
     * 服务器要求网页图形验证（D == 1 且验证商为 2）时 register_webview 代替原生面板：载入验证页并以 "register"
     * 注册 RegisterWindowJavaScriptInterface；goBack、codeError 在此处理，其余回调在主线程交给 onPage
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    protected void openCaptchaPageIfShown(final LoginPageCallback pageCallback, final RegisterCallBack onPage) {
        WebView webView = find("register_webview");
        // Panels whose layout keeps the webview hidden stay native and register no JavaScript
        // bridge.
        if (webView.getVisibility() != View.VISIBLE) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new RegisterWindowJavaScriptInterface(activity,
                (type, param1, param2, param3, param4) -> activity.runOnUiThread(() -> {
                    if ("goBack".equals(type)) {
                        pageCallback.onBackToLogin(new LoginPageResult());
                    } else if ("codeError".equals(type)) {
                        // For codeError the fifth argument is the toast text.
                        toast(param4);
                    } else {
                        onPage.jsCallBack(type, param1, param2, param3, param4);
                    }
                })), "register");
        // This is plain concatenation, so staticUrl needs its trailing slash for the relative page
        // path to join correctly.
        webView.loadUrl(YTAppService.staticUrl + CAPTCHA_PAGE);
    }

    /** 短信发出后，按钮 60 秒内不可再点 */
    protected LoginListener smsSentListener(final String buttonId) {
        return new LoginListener() {
            @Override
            public void onMessage(LoginMessage message) {
                // The login and register sent-types start the countdown, the send-error type only
                // shows a toast, and any other type is ignored.
                if ("telLoginMsgOK".equals(message.type) || "telRegisterMsg".equals(message.type)) {
                    countDown((TextView) find(buttonId));
                } else if ("telRegisterMsgErr".equals(message.type)) {
                    toast("验证码发送失败，请检查手机号");
                }
            }
        };
    }

    private void countDown(final TextView button) {
        // The button is disabled before the timer starts, so repeated taps cannot send a second
        // SMS during the countdown.
        button.setEnabled(false);
        // The timer runs 60 000 ms with 1000 ms ticks, so the label counts down in whole seconds
        // (about 60s to 1s) and then resets to "获取验证码".
        new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("获取验证码");
            }
        }.start();
    }
}
