/*
 * Drives the login panel of one root view, whose sibling panels (quick login, password, phone,
 * register web view, fast register, phone register, forget password, register success) are shown
 * or hidden here while each panel's presenter is created lazily and kept until dropPresenters
 * clears it. init stores the activity, listener and root view, looks up and wires the views, then
 * checkAutoLogin loads the last saved account asynchronously and picks the first page through
 * switchLoginMode, showQuickLogin or the one-key manager. Presenters receive sInstance and this,
 * and come back through showRegisterSuccess, onBackToLogin, onLoginSuccess and onLoginError. init
 * must run first, because switchLoginMode uses the panel views without null checks.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.LoginPageResult;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.domain.base.HttpDataImpl;
import com.game.sdk.floatview.FloatLoginView;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.login.LogincallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.login.UserInfoCallback;
import com.game.sdk.qiyukf.CustomerService;
import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PreferencesUtil;

/**
 * Implements LoginPageCallback so that sub-pages can hand control back through onBackToLogin.
 */
public class LoginViewController implements LoginPageCallback {
    /**
     * Activity from the latest init; click handlers and several show methods read this field
     * rather than a parameter, so they follow whichever activity was passed last.
     */
    private Activity activity;

    /**
     * May be null, in which case login success and error results are not forwarded anywhere.
     */
    private OnLoginListener loginListener;

    private LinearLayout quickLoginLayout;

    private LinearLayout telLoginLayout;

    private LinearLayout handLoginLayout;

    private LinearLayout registerSuccessLayout;

    private LinearLayout forgetPasswordLayout;

    private LinearLayout fastRegisterLayout;

    private LinearLayout telRegisterLayout;

    private LinearLayout scrollLayout;

    private ImageView logoImage;

    private TextView titleText;

    private TextView fastRegisterText;

    private TextView telLoginText;

    private TextView forgetPasswordText;

    private TextView telRegisterText;

    /**
     * Last saved account delivered by LoginUtil.loadLastAccount; it stays null until that callback
     * runs or when nothing is saved, and it is handed to the password, phone and quick presenters.
     */
    private UserInfo userInfo;

    /**
     * The one shared controller, passed into presenters and OneKeyLoginManager so their callbacks
     * reach this object.
     */
    private static LoginViewController sInstance;

    /**
     * Presenter for the password panel, created in showPwdLoginPage and read by clearPassword.
     */
    private AccountLoginPresenter quickLoginPresenter;

    /**
     * Presenter for the quick-login panel, created in showQuickLogin.
     */
    private QuickLoginPresenter passwordLoginPresenter;

    private PhoneLoginPresenter phoneLoginPresenter;

    public FastRegisterPresenter fastRegisterPresenter;

    public RegisterSuccessPresenter registerSuccessPresenter;

    private TelRegisterPresenter telRegisterPresenter;
    private ForgetPasswordPresenter forgetPasswordPresenter;

    /**
     * One web view shared by phone login, fast register and phone register whenever the captcha
     * rule selects it over the native panel.
     */
    private WebView registerWebView;

    private TextView serviceFitText;// 适配性

    private TextView serviceQqText;// 客服qq

    private LinearLayout telTagLayout;

    private LinearLayout telLoginBackLayout;
    private ImageView telLogoImage;

    private TextView telTitleText;

    private TextView telFastRegisterText;

    private TextView telPwdLoginText;

    private TextView telServiceFitText;// 适配性

    private TextView telServiceQqText;// 客服qq

    private LinearLayout pwdTagLayout;

    private LinearLayout pwdTelLoginBackLayout;

    /**
     * Every view lookup goes through this view; init compares a newly passed view against it to
     * decide whether the presenters must be rebuilt.
     */
    private View rootView;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls still
     * produce one object.
     */
    public static synchronized LoginViewController getInstance() {
        if (sInstance == null) {
            sInstance = new LoginViewController();
        }
        return sInstance;
    }

    /**
     *  显示密码登录页, accMode 为传入的登录方式
     */

    private void showPwdLoginPage(Activity activity, String accMode) {
        // Hides the quick and phone panels and any visible register web view so only the password
        // panel stays visible.
        if (quickLoginLayout != null) {
            quickLoginLayout.setVisibility(View.GONE);
        }
        if (telLoginLayout != null) {
            telLoginLayout.setVisibility(View.GONE);
        }
        if (registerWebView != null && registerWebView.getVisibility() == View.VISIBLE) {
            registerWebView.setVisibility(View.GONE);
        }
        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.VISIBLE);
        }
        // Built once per root view, so the accMode from the first call is kept; a later call with
        // another mode reuses the old presenter until dropPresenters runs.
        if (quickLoginPresenter == null) {
            quickLoginPresenter = new AccountLoginPresenter(activity, rootView, sInstance, userInfo, accMode, this);
        }
    }

    private void initPwdViews(Activity activity) {
        Logger.msg("初始化密码登录窗口");
        // Ids are resolved by name at runtime through MResource, so the layout must define each of
        // these names.
        fastRegisterText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_fast_register"));
        telLoginText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_tellogin"));
        forgetPasswordText = rootView.findViewById(MResource.getIdByName(activity, "id", "btn_forget"));
        telRegisterText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_telregister"));
        serviceFitText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_service_fit"));
        serviceQqText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_service_qq"));
        titleText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_title"));
        logoImage = rootView.findViewById(MResource.getIdByName(activity, "id", "iv_logo"));

        // Back row and tag row, which switchLoginMode swaps depending on whether the page was
        // opened explicitly or by default.
        pwdTelLoginBackLayout = rootView.findViewById(MResource.getIdByName(activity, "id", "pwd_ll_tellogin_back"));
        pwdTagLayout = rootView.findViewById(MResource.getIdByName(activity, "id", "pwd_tag_lin"));

        // When YTAppService.contactQq is empty, both customer-service links are hidden on the password
        // panel.
        if (TextUtils.isEmpty(YTAppService.contactQq)) {
            serviceFitText.setVisibility(View.GONE);
            serviceQqText.setVisibility(View.GONE);
        }

        // Bound after the lookups; each listener is skipped when its view was not found.
        bindPwdClickListeners();
    }

    /**
     * 免密 页面  直接显示
     *
     * @param activity
     * @param autoLogin   true 表示当前时间启动自动登录  false 则取消自动登录
     */
    private void initViews(Activity activity, boolean autoLogin) {
        // Without a root view nothing is looked up and the auto-login check does not run.
        if (rootView == null) {
            return;
        }
        quickLoginLayout = rootView
                .findViewById(MResource.getIdByName(activity, "id", "linearlayout_quicklogin"));
        handLoginLayout = rootView
                .findViewById(MResource.getIdByName(activity, "id", "handLoginlayout"));

        scrollLayout = rootView.findViewById(MResource.getIdByName(activity, "id", "scrollView_lin"));

        // Screen view 1 centres the scroll area; every other value keeps its gravity and sets a 10
        // dp top margin instead; both branches assume the parent is a FrameLayout.
        if (YTSDKManager.getInstance(activity).getScreenView() == 1) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
            param.gravity = Gravity.CENTER;
            scrollLayout.setLayoutParams(param);// 重新设置布局参数
        } else {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
            param.topMargin = DimensionUtil.dip2px(this.activity, 10);
            scrollLayout.setLayoutParams(param);// 重新设置布局参数
        }
        registerWebView = (WebView) rootView.findViewById(MResource.getIdByName(activity, "id", "register_webview"));

        telLoginLayout = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_login_rel"));
        forgetPasswordLayout = rootView
                .findViewById(MResource.getIdByName(activity, "id", "forget_password_rel"));
        telRegisterLayout = rootView
                .findViewById(MResource.getIdByName(activity, "id", "tel_register_lin"));
        fastRegisterLayout = rootView
                .findViewById(MResource.getIdByName(activity, "id", "fast_register_lin"));
        registerSuccessLayout = rootView
                .findViewById(MResource.getIdByName(activity, "id", "fast_rigister_success_lin"));
        // Phone and password views are found before checkAutoLogin, because the page it picks goes
        // through switchLoginMode, which uses those views directly.
        initTelViews(activity);
        initPwdViews(activity);

        checkAutoLogin(activity, autoLogin);
    }

    private void initTelViews(Activity activity) {
        // Same lookup-by-name pattern as the password panel, using the tel_ prefixed ids.
        telFastRegisterText = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_tv_fast_register"));
        telServiceQqText = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_tv_service_qq"));
        telPwdLoginText = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_tv_pwd_login"));

        telServiceFitText = rootView.findViewById(MResource.getIdByName(activity, "id", "tv_service_fit"));

        telLoginBackLayout = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_ll_tellogin_back"));

        telTitleText = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_tv_title"));
        telLogoImage = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_iv_logo"));
        telTagLayout = rootView.findViewById(MResource.getIdByName(activity, "id", "tel_tag_lin"));
        // Same rule as the password panel: an empty contactQq hides both customer-service links.
        if (TextUtils.isEmpty(YTAppService.contactQq)) {
            telServiceFitText.setVisibility(View.GONE);
            telServiceQqText.setVisibility(View.GONE);
        }
        // Listeners are bound only once the views above have been looked up.
        bindTelClickListeners();
    }

    /**
     * 带有指定账号的.为一键登陆 手机号登陆界面用
     *
     * @param activity
     * @param account  账号
     * @param accMode  登录方式
     */
    private void showPhoneLoginPage(Activity activity, String account, String accMode) {
        // Hides the quick and password panels first so the phone panel or web view becomes the
        // only visible page.
        if (quickLoginLayout != null) {
            quickLoginLayout.setVisibility(View.GONE);
        }
        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.GONE);
        }
        // Vendor 2 with YTAppService.openPicCaptcha == 1 shows the web view instead of the native
        // panel; the same rule is used by the register pages.
        int captchaVendor = PreferencesUtil.getcaptcha_vendor(this.activity);
        if ((YTAppService.openPicCaptcha == 1) && captchaVendor == 2) {
            if (registerWebView != null) {
                registerWebView.setVisibility(View.VISIBLE);
            }
        } else {
            if (telLoginLayout != null) {
                telLoginLayout.setVisibility(View.VISIBLE);
            }
        }

        // Unlike the other pages, a fresh presenter is built on every call so that the given
        // account and mode always reach it.
        phoneLoginPresenter = new PhoneLoginPresenter(this.activity, rootView, sInstance, this, userInfo, accMode);
        phoneLoginPresenter.showWithAccount(account);
    }

    /**
     * 是否显示一键登录
     *
     * @param activity
     * @param autoLogin   true 表示当前时间启动自动登录  false 则取消自动登录
     */
    private void checkAutoLogin(Activity activity, final boolean autoLogin) {
        // Decides the first screen from the last saved account: no account goes to one-key auth or
        // the default login; a username without a password fills the phone/password form; matching
        // last and current credentials with autoLogin shows quick login; otherwise the default login
        // or one-key auth is used.
        LoginUtil.loadLastAccount(this.activity, new UserInfoCallback() {
            // Decides the first page once the saved account has been loaded.
            @Override
            public void onResult(UserInfo info) {
                // Stored before branching so that presenters created later receive this account.
                userInfo = info;
                Activity current = LoginViewController.this.activity;
                if (userInfo == null) {
                    if (OneKeyLoginManager.getInstance(current).authEnabled) {
                        // The 15000 value is passed as the helper's timeout; on failure the
                        // manager falls back to default login or a reset.
                        OneKeyLoginManager.getInstance(current).requestLoginToken(current, 15000);
                        OneKeyLoginManager.getInstance(current).setController(sInstance);
                    } else {
                        switchLoginMode(current, "", "");
                    }
                } else {
                    String username = info.getUsername();
                    if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(info.getPassword())) {
                        // Example: username "abc" with an empty password gives
                        // switchLoginMode(current, "abc", ""), which takes the default branch;
                        // "abc" prefills the phone page when defaultLoginWay is 1, while the
                        // password page gets no account.
                        switchLoginMode(current, info.getUsername(), "");
                    } else if (info.getLastusername().equals(info.getUsername())
                            && info.getLastpassword().equals(info.getPassword()) && autoLogin) {
                        // Both equals calls need non-null last credentials; a full match with
                        // autoLogin true opens quick login.
                        showQuickLogin(activity);
                    } else {
                        // Saved last credentials that do not qualify for quick login still lead to
                        // the default login rather than to one-key auth.
                        if (!TextUtils.isEmpty(userInfo.getLastusername()) && !TextUtils.isEmpty(userInfo.getLastpassword())) {
                            switchLoginMode(current, "", "");
                        } else {
                            // Reached when the last username or password is empty, so one-key auth
                            // is tried if enabled.
                            if (OneKeyLoginManager.getInstance(current).authEnabled) {
                                OneKeyLoginManager.getInstance(current).requestLoginToken(current, 15000);
                                OneKeyLoginManager.getInstance(current).setController(sInstance);
                            } else {
                                switchLoginMode(current, "", "");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 显示快速登陆界面
     *
     * @param activity
     */
    private void showQuickLogin(Activity activity) {
        // Shows the quick panel and hides the manual-login panel.
        if (quickLoginLayout != null) {

            quickLoginLayout.setVisibility(View.VISIBLE);
        }
        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.GONE);
        }

        // Created once per root view with the account loaded by checkAutoLogin.
        if (passwordLoginPresenter == null) {
            passwordLoginPresenter = new QuickLoginPresenter(activity, rootView, sInstance, userInfo);
        }
    }

    private void bindPwdClickListeners() {
        // 手机号码登陆
        if (telLoginText != null) {
            // Handlers read the activity field at click time, not an activity captured during
            // binding.
            telLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.msg("手机号码登录");

                    // "tel" puts the phone page into its explicit mode, with the back row and
                    // title shown and the logo and tags hidden.
                    switchLoginMode(activity, "", "tel");

                }
            });
        }
        // 一键注册
        if (fastRegisterText != null) {
            fastRegisterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.msg("一键注册");
                    // The same entry point is bound on the phone panel, so both panels open fast
                    // register the same way.
                    showFastRegisterPage();
                }
            });
        }
        // 忘记密码
        if (forgetPasswordText != null) {
            forgetPasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.msg("忘记密码");
                    // The forget-password presenter is kept after returning to login, so a second
                    // visit reuses it.
                    showForgetPassword();
                }
            });
        }
        // 手机号注册
        if (telRegisterText != null) {
            telRegisterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTelRegister();
                }
            });
        }
        // Only the QQ link gets a handler; the adaptability text has no listener here.
        if (serviceQqText != null) {
            serviceQqText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two strings name the calling page for the customer-service screen.
                    CustomerService.open(activity, "LoginActivity", "登录页");
                }
            });
        }

    }

    private void bindTelClickListeners() {
        if (telPwdLoginText != null) {
            telPwdLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.msg("密码登");
                    // "pwd" opens the password page in its explicit mode, with the title and back
                    // row shown.
                    switchLoginMode(activity, "", "pwd");
                }
            });
        }
        if (telFastRegisterText != null) {
            telFastRegisterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.msg("一键注册");

                    showFastRegisterPage();
                }
            });
        }
        // Bound only when the view exists, as on the password panel.
        if (telServiceQqText != null) {
            telServiceQqText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomerService.open(activity, "LoginActivity", "登录页");

                }
            });
        }

    }

    /**
     * 跳转到忘记密码页面
     */
    private void showForgetPassword() {
        // Only the manual-login panel is hidden; the way back is onBackToLogin, which calls
        // hideForgetPassword.
        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.GONE);
        }
        if (forgetPasswordLayout != null) {
            forgetPasswordLayout.setVisibility(View.VISIBLE);
        }
        if (forgetPasswordPresenter == null) {
            forgetPasswordPresenter = new ForgetPasswordPresenter(activity, rootView, sInstance, this);
        }
    }

    /**
     * 跳转到手机号注册
     */
    private void showTelRegister() {
        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.GONE);
        }
        // Read before the panel choice below, which uses the same captcha rule as the phone login
        // page.
        int captchaVendor = PreferencesUtil.getcaptcha_vendor(activity);
        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.GONE);
        }
        if ((YTAppService.openPicCaptcha == 1) && captchaVendor == 2) {
            if (registerWebView != null) {
                registerWebView.setVisibility(View.VISIBLE);
            }
        } else {
            if (telRegisterLayout != null) {
                telRegisterLayout.setVisibility(View.VISIBLE);
            }
        }
        // Reused across visits until onBackToLogin calls resetTelRegister and clears it.
        if (telRegisterPresenter == null) {
            telRegisterPresenter = new TelRegisterPresenter(activity, rootView,
                    sInstance, this);
        }

    }

    /**
     * 隐藏电话登录界面
     */
    private void hideTelLoginLayout() {
        // Hides the phone panel only if it is currently visible.
        if (telLoginLayout != null && telLoginLayout.getVisibility() == View.VISIBLE) {
            telLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到一键注册
     */
    public void showFastRegisterPage() {
        // Public so presenters can open it; it also hides the phone panel, because it can be
        // reached from there.
        int captchaVendor = PreferencesUtil.getcaptcha_vendor(activity);

        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.GONE);
        }
        if (telLoginLayout != null) {
            telLoginLayout.setVisibility(View.GONE);
        }
        if ((YTAppService.openPicCaptcha == 1) && captchaVendor == 2) {
            if (registerWebView != null) {
                registerWebView.setVisibility(View.VISIBLE);
            }
        } else {
            if (fastRegisterLayout != null) {
                fastRegisterLayout.setVisibility(View.VISIBLE);
            }
        }
        // Replaced on every call, so each visit starts with a new presenter on the current root
        // view.
        fastRegisterPresenter = new FastRegisterPresenter(activity, rootView, sInstance, this);
    }

    /**
     * 隐藏忘记密码界面
     */
    public void hideForgetPassword() {
        if (forgetPasswordLayout != null && forgetPasswordLayout.getVisibility() == View.VISIBLE) {
            forgetPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 注册成功回调接口
     *
     * @param userInfo
     */
    public void showRegisterSuccess(UserInfo userInfo) {
        // Leaves whichever register form was showing, whether the web view or the native one,
        // before the result page appears.
        if (registerWebView != null && registerWebView.getVisibility() == View.VISIBLE) {
            registerWebView.setVisibility(View.GONE);
        }
        if (fastRegisterLayout != null && fastRegisterLayout.getVisibility() == View.VISIBLE) {
            fastRegisterLayout.setVisibility(View.GONE);
        }
        // Only switches from GONE; a panel that is INVISIBLE keeps that state.
        if (registerSuccessLayout != null && registerSuccessLayout.getVisibility() == View.GONE) {
            registerSuccessLayout.setVisibility(View.VISIBLE);
        }
        // Built once, but showUserInfo runs on each call, so repeated registrations display the
        // latest account.
        if (registerSuccessPresenter == null) {
            registerSuccessPresenter = new RegisterSuccessPresenter(activity, rootView,
                    sInstance, this);
        }
        registerSuccessPresenter.showUserInfo(userInfo);
    }

    @Override
    public void onBackToLogin(LoginPageResult result) {
        // Register presenters are set to null here, so the next visit builds them anew; the
        // forget-password presenter is only hidden.
        resetTelRegister();
        resetFastRegister();
        hideForgetPassword();
        hideTelLoginLayout();
        if (registerSuccessLayout != null) {
            registerSuccessLayout.setVisibility(View.GONE);
        }
        // "default" lets YTAppService.defaultLoginWay pick the phone or password page.
        switchLoginMode(activity, "", "default");
    }

    private void resetFastRegister() {
        if (registerWebView != null && registerWebView.getVisibility() == View.VISIBLE) {
            registerWebView.setVisibility(View.GONE);
        }
        if (fastRegisterLayout != null && fastRegisterLayout.getVisibility() == View.VISIBLE) {
            fastRegisterLayout.setVisibility(View.GONE);
        }
        // Cleared so that no presenter is left bound to a hidden page.
        fastRegisterPresenter = null;
    }

    private void resetTelRegister() {
        if (registerWebView != null && registerWebView.getVisibility() == View.VISIBLE) {
            registerWebView.setVisibility(View.GONE);
        }
        if (telRegisterLayout != null && telRegisterLayout.getVisibility() == View.VISIBLE) {
            telRegisterLayout.setVisibility(View.GONE);
        }
        // Cleared so that showTelRegister builds a new presenter on the next visit.
        telRegisterPresenter = null;
    }

    /**
     * 隐藏手动登录界面
     */
    public void hideHandLogin() {
        // Hides the manual-login panel.
        if (handLoginLayout != null) {
            handLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 登录成功的回调处理
     *
     * @param activity
     * @param userInfoBean
     */
    public void onLoginSuccess(Activity activity, UserInfoBean userInfoBean) {
        // 显示浮窗
        YTSDKManager.showFloatView();
        // Dismisses the floating login view and drops all presenters before the game is notified,
        // so the next init builds fresh ones.
        reset();
        // Closes any open one-key auth page, since a success may come from another path while it
        // is showing.
        OneKeyLoginManager.getInstance(activity).quitAuthPage();
        LogincallBack logincallBack = new LogincallBack();
        // mem_id and token stay unset when YTAppService.userInfo is null; the listener is still called.
        if (YTAppService.userInfo != null) {
            logincallBack.mem_id = YTAppService.userInfo.mem_id;
            logincallBack.user_token = YTAppService.userInfo.user_token;
        }
        if (loginListener != null) {
            loginListener.loginSuccess(logincallBack);
        }

        // Runs after the listener has been called, using the bean passed in.
        LoginUtil.showIdentityPopup(activity, userInfoBean);
    }

    /**
     * Does not change the UI; the error is dropped when no listener was registered.
     */
    public void onLoginError(Activity activity, LoginErrorMsg errorMsg) {
        if (loginListener != null) {
            loginListener.loginError(errorMsg);
        }
    }

    public void switchLoginMode(Activity activity, String phone, String visibleMode) {
        // "tel" and "pwd" are explicit switches that show a back button and title; any other
        // value, "default" included, picks the page from YTAppService.defaultLoginWay (1 = phone,
        // else password) and shows the logo and tag row instead.
        if (!TextUtils.isEmpty(visibleMode) && "tel".equals(visibleMode)) {
            // 当前为手机号码登陆
            telLoginBackLayout.setVisibility(View.VISIBLE);
            telTitleText.setVisibility(View.VISIBLE);
            telLogoImage.setVisibility(View.GONE);
            telTagLayout.setVisibility(View.GONE);
            // The explicit phone switch always starts with an empty account; only the default
            // branch passes phone through.
            showPhoneLoginPage(activity, "", visibleMode);
        } else if (!TextUtils.isEmpty(visibleMode) && "pwd".equals(visibleMode)) {

            titleText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            pwdTelLoginBackLayout.setVisibility(View.VISIBLE);
            pwdTagLayout.setVisibility(View.GONE);

            // The password presenter receives "pwd" as its mode, but only if it is being created
            // now.
            showPwdLoginPage(activity, visibleMode);

        } else {
            if (YTAppService.defaultLoginWay == 1) {
                // 电话号码登录
                telLoginBackLayout.setVisibility(View.GONE);
                telTitleText.setVisibility(View.GONE);
                telLogoImage.setVisibility(View.VISIBLE);
                telTagLayout.setVisibility(View.VISIBLE);
                // Here phone prefills the phone page, as when checkAutoLogin found a username
                // without a password.
                showPhoneLoginPage(activity, phone, "default");
            } else {
                // 密码登录
                titleText.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                pwdTelLoginBackLayout.setVisibility(View.GONE);
                pwdTagLayout.setVisibility(View.VISIBLE);
                // visibleMode is passed through unchanged, e.g. "" from checkAutoLogin or
                // "default" from onBackToLogin.
                showPwdLoginPage(activity, visibleMode);
            }
        }
    }

    /**
     * The activity must be set before initViews, because initViews and checkAutoLogin read
     * this.activity.
     */
    public void init(Activity activity, boolean autoLogin, OnLoginListener loginCallBack, View view) {

        this.activity = activity;

        loginListener = loginCallBack;
        // A new root view (login shown again) needs each page's presenter built again on it.
        if (view != rootView) {
            // The old presenters hold the previous root view, so they are dropped and the show
            // methods build new ones.
            dropPresenters();
        }
        rootView = view;
        initViews(activity, autoLogin);
    }

    /**
     * 释放当前的引用的数据
     */
    public void reset() {
        // Also called by OneKeyLoginManager when token retrieval fails, so it must work without
        // any login having happened.
        FloatLoginView.getInstance(activity).dismiss();
        dropPresenters();
    }

    /**
     * Only references are cleared; visibility of the panels is not changed.
     */
    private void dropPresenters() {
        passwordLoginPresenter = null;
        quickLoginPresenter = null;
        phoneLoginPresenter = null;
        fastRegisterPresenter = null;
        registerSuccessPresenter = null;
        telRegisterPresenter = null;
        forgetPasswordPresenter = null;
    }

    /**
     * Does nothing when no account was loaded; otherwise clears the password presenter's field, if
     * present, and both password values on the shared userInfo.
     */
    public void clearPassword() {
        if (userInfo != null) {
            if (quickLoginPresenter != null) {
                quickLoginPresenter.clearPassword();
            }
            userInfo.setPassword("");
            userInfo.setLastpassword("");
        }
    }
}
