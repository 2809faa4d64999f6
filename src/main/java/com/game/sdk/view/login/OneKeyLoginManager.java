/*
 * Wraps the phone-number gateway auth helper to offer one-key login. initAuthHelper creates the
 * static helper only when YTAppService.aliAuthKey is set and prefetches once the environment check
 * reports code 600024; an empty key, an empty result, any other code or a failure sets authEnabled
 * to false, which LoginViewController checks before calling requestLoginToken. requestLoginToken
 * sets up the auth page, and a success with code 600000 sends the token to
 * AccountApi.phoneAuthLogin through a LoginCallback bound to the controller from setController.
 * Other outcomes return to the controller's default login or reset it.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.aliconfig.AuthPageConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class OneKeyLoginManager {
    /**
     * Lazily created and not synchronized, unlike LoginViewController.getInstance.
     */
    private static OneKeyLoginManager instance = null;

    /**
     * 是否开启一键登录功能
     */
    public boolean authEnabled = true;
    private LoginViewController loginController;

    public static OneKeyLoginManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    /**
     * Static and null when no key was configured; every use below checks for null first.
     */
    private static PhoneNumberAuthHelper authHelper;
    private AuthPageConfig authConfig;

    /**
     * 获取token成功后 进行登陆
     *
     * @param activity
     * @param token
     */
    private void loginWithToken(final Activity activity, String token) {
        // The controller set through setController is read here, when the token arrives, not when
        // the request was made.
        final LoginCallback callback = new LoginCallback(activity, loginController);
        callback.setLoginType("phoneAuthLogin");
        callback.setLoginMode("phoneAuthLogin");
        // Built with empty credentials, because the token alone identifies the user.
        callback.setUserInfo(LoginUtil.buildUserInfo(activity, "", ""));
        AccountApi.phoneAuthLogin(token, activity, callback);

    }

    /**
     * 预取号 加速拉起授权页
     */
    private void prefetchLoginPage() {
        if (null == authHelper) return;
        // 6000 is passed as the prefetch timeout; both results are only logged and change no
        // state.
        authHelper.accelerateLoginPage(6000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                Logger.msg("预取号成功 ");

            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                Logger.msg("预取号失败");

            }
        });
    }


    /**
     * 关闭授权页面
     */
    public void quitAuthPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
            // Detaches the listener; requestLoginToken installs a new one on every request.
            authHelper.setAuthListener(null);
        }
    }

    /**
     * 拉取授权页
     *
     * @param timeOut
     */
    public void requestLoginToken(final Activity activity, int timeOut) {

        // Applies the page configuration before each request; without a config the helper's
        // default page is used.
        if (authConfig != null) {
            authConfig.configure();
        }

        TokenResultListener tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    Logger.msg("拉起授权页回调 code = " + ret.getCode());
                    // Only code 600000 starts a login; any other success code leaves the page as
                    // it is.
                    if ("600000".equals(ret.getCode())) {
                        //授权成功
                        loginWithToken(activity, ret.getToken());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("err", "catch", e.getCause());
                    //授权错误  切换到正常登陆
                    LoginViewController.getInstance().switchLoginMode(activity, "", "default");
                }
            }

            @Override
            public void onTokenFailed(String s) {
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    Logger.msg("拉起授权页回调失败 code = " + ret.getCode());
                    quitAuthPage();
                    // Code 700000 closes the page and only resets the controller; every other
                    // failure code opens default login, and an unparsable result also resets.
                    if ("700000".equals(ret.getCode())) {
                        LoginViewController.getInstance().reset();
                    } else {
                        //授权错误  切换到正常登陆
                        LoginViewController.getInstance().switchLoginMode(activity, "", "default");

                    }
                } catch (Exception e) {
                    Log.e("err", "catch", e.getCause());
                    quitAuthPage();
                    LoginViewController.getInstance().reset();

                }
            }
        };

        // Without a helper, that is, with no key, the default login page is shown right away.
        if (authHelper != null) {

            authHelper.setAuthListener(tokenListener);
            authHelper.getLoginToken(activity, timeOut);
        } else {
            Logger.msg("阿里手机认证成功，但是mPhoneNumberAuthHelper ==null，去执行普通登录：");
            LoginViewController.getInstance().switchLoginMode(activity, "", "default");
        }

    }

    public void setController(LoginViewController loginController) {
        this.loginController = loginController;
    }


    /**
     * 初始化 阿里云 预取号功能
     */
    public void initAuthHelper(Activity activity) {

        TokenResultListener tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // An empty result turns one-key login off, since no code can be read from it.
                if (TextUtils.isEmpty(s)) {//传参为空
                    authEnabled = false;
                } else {
                    TokenRet ret = TokenRet.fromJson(s);
                    Logger.msg("ali 初始化成功  TokenResultListener code = " + ret.getCode());
                    // Only 600024 leads to prefetching; any other code turns one-key login off.
                    if ("600024".equals(ret.getCode())) {
                        //初始化成功  去预取号
                        prefetchLoginPage();
                    } else {
                        authEnabled = false;
                    }
                }

            }

            @Override
            public void onTokenFailed(String s) {
                Logger.msg("ali 初始化失败  TokenResultListener code = " + s);
                authEnabled = false;
            }
        };

        // With no key from YTAppService.aliAuthKey the helper is never created, and
        // requestLoginToken falls back to default login.
        if (!TextUtils.isEmpty(YTAppService.aliAuthKey)) {
            authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
            // Enables helper logging, sets the key, starts the environment check whose result
            // reaches tokenListener, and builds the page config for the current screen view.
            authHelper.getReporter().setLoggerEnable(true);
            authHelper.setAuthSDKInfo(YTAppService.aliAuthKey);
            authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
            authConfig = AuthPageConfig.create(YTSDKManager.getInstance(activity).getScreenView(), activity, authHelper);
        } else {
            Logger.msg("后台取的ali_dypns_auth 为空");
            authEnabled = false;
        }
    }


}
