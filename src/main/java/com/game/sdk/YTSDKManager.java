/*
 * Acts as the game's single entry point into the SDK: a singleton tied to the game's Activity that
 * sets the SDK up, runs login, payment, role reporting, real-name checks and exit, controls the
 * floating button, and passes lifecycle and permission callbacks on to the advert helpers.
 * getInstance builds the instance once per game Activity. The constructor either shows the
 * first-install agreement dialog or calls initSdk, which starts the service, the heartbeat alarm
 * and the permission request that leads to InitUtil.sdkInit. State is shared through static fields
 * here and YTAppService flags such as isLoggedIn, which the role, pay and float methods check
 * first. Role-upgrade reports are sent one at a time through upgradeRequesting and a "||"-joined
 * queue kept in preferences.
 */
package com.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.advertUtils.AdvertUtil;
import com.game.sdk.advertUtils.AqiYAdvertUtil;
import com.game.sdk.advertUtils.MiitHelper;
import com.game.sdk.advertUtils.ShuMeiUtil;
import com.game.sdk.advertUtils.UcAdvertUtil;
import com.game.sdk.bean.NetResult;
import com.game.sdk.bean.SdkContext;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.AdvertCallback;
import com.game.sdk.callback.ClickCallback;
import com.game.sdk.callback.GameOutCallback;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.callback.PermissionCallback;
import com.game.sdk.callback.RealNameCallback;
import com.game.sdk.config.SdkConfig;
import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.domain.base.HttpConnector;
import com.game.sdk.domain.base.HttpDataImpl;
import com.game.sdk.domain.base.HttpDnsHelper;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.floatview.FloatIdentityView;
import com.game.sdk.floatview.FloatLoginView;
import com.game.sdk.floatview.FloatMainView;
import com.game.sdk.floatview.FloatPayView;
import com.game.sdk.floatview.GameFloatManager;
import com.game.sdk.floatview.LuckyBagFloatView;
import com.game.sdk.floatview.NotificationBarManager;
import com.game.sdk.floatview.RedPackFloatManager;
import com.game.sdk.init.InitCallback;
import com.game.sdk.init.InitUtil;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.login.RolekCallback;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PayManager;
import com.game.sdk.pay.PayOrder;
import com.game.sdk.plugin.BaiduPluginState;
import com.game.sdk.qiyukf.CustomerService;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.BitmapUtil;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.LocalConfig;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.PermissionUtils;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.utils.PublicUtil;
import com.game.sdk.utils.ReadConfig;
import com.game.sdk.utils.RomUtils;
import com.game.sdk.utils.crash.CrashHandler;
import com.game.sdk.view.dialog.AgreementDialog;
import com.game.sdk.view.dialog.ExitConfirmDialog;
import com.game.sdk.view.dialog.StartupDialog;
import com.game.sdk.view.login.LoginViewController;
import com.game.sdk.view.main.SdkMainWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only loginListener and upgradeRequesting belong to an instance; the Activity, callbacks and
 * alarm objects are static, so they outlive the instance being set to null and rebuilt.
 */
public class YTSDKManager {

    /**
     * Set back to null by exitProcess, _outSdkClearUserInfo and resetIfActivityChanged, so the
     * next getInstance runs the constructor and its full initialization again.
     */
    private static YTSDKManager instance = null;
    private OnLoginListener loginListener;
    /**
     * Kept static so reshowLogin can still reach the game's login listener after the instance has
     * been rebuilt and its own loginListener is gone.
     */
    private static OnLoginListener lastLoginListener;
    /**
     * Static helpers such as closeFloatView and hidFloatView act on this stored Activity rather
     * than on any context passed to them.
     */
    private static Activity gameActivity;
    /**
     * Assigned only when createInstance builds the instance or when restoreInit finds the SDK
     * already initialized; the one-argument getInstance passes null here when it is the call that
     * creates the instance.
     */
    private static InitCallback initCallback;


    /**
     * The manager and PendingIntent are cached so stopAlarmManage can cancel the same intent that
     * startalarmManager scheduled.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class; it is
     * handed to InitUtil.sdkInit on every init path.
     */
    private static final Handler mainHandler = new Handler();

    static {
        // The native library is loaded at class load unless the ROBOLECTRIC system property is
        // set, so JVM tests can load the class without the native binary.
        if (System.getProperty("ROBOLECTRIC") == null) {
            System.loadLibrary("duojiao_sdk");
        }
    }

    /**
     * Used only by initForTest; it skips config, service start and every init step.
     */
    private YTSDKManager() {
    }

    /**
     * The order matters: keyChars comes from desHelper.getK(), so desHelper must be assigned
     * first. createInstance has already stored gameActivity, so the preference read below sees the
     * same Activity as context.
     */
    private YTSDKManager(Activity context) {
        SdkConfig.applySdkConfig(context);
        YTAppService.startYTService(context);
        YTAppService.desHelper = new DesDeclaration();
        YTAppService.keyChars = YTAppService.desHelper.getK();
        // With heartbeatInterval at 0 or below, the agreement check is skipped. On first install
        // the constructor returns before ShuMeiUtil.getInstance, and showAgreement's confirm path
        // makes that call instead.
        if (YTAppService.heartbeatInterval > 0) {//后台接口的开关
            //判断是否第一次安装APP了
            if (PreferencesUtil.readISFIRST_INSTALL(gameActivity)) {
                showAgreement(context);//展示弹窗
                return;
            } else {
                initSdk(context);//初始化sdk
            }
        } else {
            initSdk(context);//初始化sdk
        }

        // 初始化数美设备指纹
        ShuMeiUtil.getInstance(gameActivity);
    }

    /**
     * Runs the same teardown as exitProcess but keeps the process alive and also clears
     * YTAppService.userInfo; the next getInstance rebuilds and re-initializes the SDK.
     */
    public static void _outSdkClearUserInfo() {
        AdvertUtil.setAdvertUid(null);
        AdvertUtil.advertDestroy();
        closeFloatView();
        YTAppService.isLoggedIn = false;
        instance = null;
        YTAppService.stopYTService(gameActivity);
        stopAlarmManage();
        YTAppService.userInfo = null;
    }

    /**
     * Only under the ROBOLECTRIC property: it installs a bare instance and the Activity, so the
     * following createInstance finds an instance and skips the real constructor.
     */
    private static void initForTest(Activity context) {
        if (System.getProperty("ROBOLECTRIC") != null) {
            if (context != null) {
                instance = new YTSDKManager();
                gameActivity = context;
                GameFloatManager.getInstance(gameActivity);
            }
        }
    }

    /**
     * Does nothing if an instance already exists or context is null, so an InitCallback passed on
     * a later call is dropped here; restoreInit is the path that can still reach it.
     */
    private static void createInstance(Activity context, InitCallback initCallback) {
        if (instance == null) {
            if (context != null) {
                gameActivity = context;
                YTSDKManager.initCallback = initCallback;
                instance = new YTSDKManager(context);
            }
        }
    }

    /**
     * Clears the advert uid, float and login flag, then asks for a fresh login with autoLogin
     * false so the player chooses an account instead of being signed back in.
     */
    private void switchAccountLocal(Activity context, OnLoginListener onLoginListener) {
        AdvertUtil.setAdvertUid(null);
        closeFloatView();
        YTAppService.isLoggedIn = false;
        reshowLogin(context, "switchAccount", false, onLoginListener);
    }

    /**
     * Bundles the Activity, listener and auto-login choice into an SdkContext, which
     * FloatLoginView receives as a single argument.
     */
    private void showLoginDialog(Activity context, boolean autoLogin, OnLoginListener onLoginListener) {
        SdkContext sdkContext = new SdkContext();
        sdkContext.setAutoLogin(autoLogin);
        sdkContext.setLoginListener(onLoginListener);
        sdkContext.setActivity(context);
        // 打开登录窗口
        FloatLoginView.getInstance(context).show(sdkContext);
    }

    /**
     * Checks the same five fields as addUserRole and submits them through AccountApi.submitRole,
     * but has no grade limit and sends no advert report.
     */
    private void submitRoleInfo(Context context, RoleInfoBean roleInfoBean, RolekCallback roleSubmitCallback) {
        if (context == null) {
            Logger.msg("context 为null请重新初始化");
            return;
        }
        // When logged out, the callback is given a null result, so callers must accept null in
        // onFailure.
        if (!YTAppService.isLoggedIn) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            roleSubmitCallback.onFailure(null);
            return;
        }

        //  对参数进行本地判断
        if (!checkRoleField(context, "roleId", roleInfoBean.getRoleId())) {
            return;
        }
        if (!checkRoleField(context, "serverId", roleInfoBean.getServerId())) {
            return;
        }
        if (!checkRoleField(context, "serverName", roleInfoBean.getServerName())) {
            return;
        }
        if (!checkRoleField(context, "roleName", roleInfoBean.getRoleName())) {
            return;
        }
        if (!checkRoleField(context, "roleGrade", roleInfoBean.getRoleGrade())) {
            return;
        }

        AccountApi.submitRole(context, roleInfoBean.getServerName(), roleInfoBean.getServerId(),
                roleInfoBean.getRoleName(), roleInfoBean.getRoleId(), roleInfoBean.getRoleGrade(),
                new NetCallBack() {

                    @Override
                    public void onNetFail(NetResult result) {
                        roleSubmitCallback.onFailure(result);
                    }

                    @Override
                    public void onNetSuccess(NetResult result) {
                        roleSubmitCallback.onSuccess(result);
                    }
                });
    }

    // 升级接口请求中时，新的升级信息先存入本地队列
    private boolean upgradeRequesting = false;

    /**
     * Example: for the stored value "A||B||C" where A parses, A is submitted and "||B||C" is saved
     * back. Next time the split gives "", "B", "C"; the empty piece throws JSONException and is
     * passed over, so B goes next. Entries that fail to parse before the first good one are
     * dropped from the queue.
     */
    private void retryPendingRoles(Context context, RolekCallback callback) {
        String all = PreferencesUtil.read_roles_grade(context);
        if (!TextUtils.isEmpty(all)) {
            // The queue is one preferences string whose entries are JSON objects joined by "||";
            // the first entry that parses is submitted and the entries after it stay queued, in
            // order, for the next answer.
            String arr[] = all.split("\\|\\|");
            JSONObject nextObj = null;
            StringBuilder rest = new StringBuilder();
            for (int i = 0; i < arr.length; i++) {
                if (nextObj != null) {
                    rest.append("||").append(arr[i]);
                    continue;
                }
                try {
                    nextObj = new JSONObject(arr[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 取出的一条从队列移除，避免重复提交
            PreferencesUtil.save_roles_grade(context, rest.toString());
            submitPendingRole(context, nextObj, callback);
        }
    }

    /**
     * On success or failure it clears upgradeRequesting, answers the callback and drains the next
     * queued entry, so queued reports go out one at a time and in order. Answers for queued
     * entries go to the callback of the running chain, not to the one given when they were queued.
     */
    private void submitPendingRole(Context context, JSONObject roleInfoObj, RolekCallback callback) {
        AccountApi.submitRoleGrade(context, roleInfoObj, new NetCallBack() {

            @Override
            public void onNetSuccess(NetResult result) {
                // The grade is read from the submitted JSON rather than from the response, so the
                // advert report uses the level the game sent.
                String roleGrade = roleInfoObj.optString("roleGrade");
                upgradeRequesting = false;
                AdvertUtil.advertUpgradeRole(roleGrade);
                callback.onSuccess(result);
                retryPendingRoles(context, callback);
            }

            @Override
            public void onNetFail(NetResult result) {
                upgradeRequesting = false;
                callback.onFailure(result);
                retryPendingRoles(context, callback);
            }
        });
    }

    /**
     * Rejects null, empty and the literal text "null", which is what String.valueOf gives for a
     * null value. It shows a toast naming the field and returns false.
     */
    private boolean checkRoleField(Context context, String fieldName, String val) {
        if (TextUtils.isEmpty(val) || "null".equals(val)) {
            Toast.makeText(context, fieldName + "不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * When a different Activity arrives, the instance is dropped and the float closed, except for
     * the SDK's own BaseActivity screens, which must not reset the game's session. closeFloatView
     * still uses the old gameActivity, because it has not been replaced yet.
     */
    private static void resetIfActivityChanged(Activity context) {
        if (context != null) {
            if (gameActivity != context) {
                if (!(context instanceof BaseActivity)) {
                    instance = null;
                    closeFloatView();
                }
            }
        }
    }

    /**
     * An instance may already exist, in which case createInstance has dropped the new callback.
     * When preferences record a finished init and HttpDataImpl.huoshuid is non-empty, this stores
     * the callback and reports success at once.
     */
    private static void restoreInit(Activity context, InitCallback initCallback) {
        if (instance != null
                && PreferencesUtil.getInitStatus(context)
                && !TextUtils.isEmpty(HttpDataImpl.huoshuid)) {
            YTSDKManager.initCallback = initCallback;
            // 已经初始化后的回调
            initCallback.onInitSuccess("已初始化");

        }
    }

    /**
     * Runs after the agreement is accepted or when no agreement is needed. It sets up DNS, the
     * service, files and config and starts the heartbeat, then requests permissions;
     * InitUtil.sdkInit runs only from the permission result.
     */
    private void initSdk(Activity context) {
        AgreementDialog.dismiss();
        HttpDnsHelper.getInstance().initHttpDns(context);
        YTAppService.startYTService(context);
        BitmapUtil.creatFile(context);
        ReadConfig.getGameAndAppId(context);
        StartupDialog.init(context);
        startalarmManager(context);//定时任务 心跳
        CrashHandler.getInstance("").init(context.getApplication());

        MiitHelper.getMiitOaid(context);
        // 6.0以下安装时已授权，直接回调读取手机状态权限结果
        if (Build.VERSION.SDK_INT < 23) {
            String per[] = {"android.permission.READ_PHONE_STATE"};
            int[] res = {PackageManager.PERMISSION_GRANTED};
            AdvertUtil.advertRequestPermissionResult(gameActivity, 1024, per, res);
        }
        // The hasPermission path is one route into InitUtil.sdkInit; the other is the game
        // forwarding its result to requestPermissionResult with
        // REQUEST_CODE_PHONE_STATE_AND_STORAGE.
        PermissionUtils.requestPermissionsArray(context, new PermissionCallback() {

            @Override
            public void hasPermission() {
                Logger.msg("授权完成，执行获取OAID和sdk初始化");
                MiitHelper.getMiitOaid(context);
                InitUtil.sdkInit(context, mainHandler, initCallback);
            }
        });
    }

    /**
     * 首次安装时展示协议弹窗，确认后初始化sdk，取消则退出
     *
     * @param context
     */
    private void showAgreement(Activity context) {

        // Declining the agreement ends the whole process with System.exit(0), so the game cannot
        // go on without accepting.
        AgreementDialog.show(context, true, new ClickCallback() {
            @Override
            public void cancel() {

                AgreementDialog.dismiss();
                System.exit(0);
            }

            @Override
            public void confirm() {
                AgreementDialog.dismiss();
                // Confirm finishes the work the constructor skipped on first install: initSdk and
                // the ShuMeiUtil.getInstance call.
                initSdk(context);
                ShuMeiUtil.getInstance(gameActivity);
            }
        });
    }


    /**
     * 回收 webView
     *
     * @param webView
     */
    public static void destroyWebView(WebView webView, String fromTag) {
        // Only a WebView still attached to a parent is torn down; a detached one is left as it is.
        // Cookies are cleared for every tag other than "pay", including a null tag, and any
        // exception is only logged.
        if (webView != null) {
            try {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                    webView.stopLoading();
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(false);
                    webView.clearHistory();
                    webView.clearView();
                    webView.removeAllViews();
                    webView.destroy();
                    if (!"pay".equals(fromTag)) {
                        Logger.msg("不是支付，清除H5换成");
                        // The legacy CookieSyncManager must exist before CookieManager is used on
                        // older platforms, so it is created from gameActivity first.
                        CookieSyncManager.createInstance(gameActivity);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                    }
                }
            } catch (Exception e) {
                Log.e("catch", "err: ", e);
            }
        }
    }

    /**
     * Runs at the end of each getInstance and calls GameFloatManager.getInstance with the stored
     * Activity; it does nothing when no Activity has been stored.
     */
    private static void refreshGameContext() {
        Activity activity = YTSDKManager.gameActivity;
        if (activity != null) {
            GameFloatManager.getInstance(activity);
        }
    }


    /**
     * The float type saved in preferences chooses which float view to remove; "luckybag" and
     * "redpack" get their own views, and any other value, including null, falls back to
     * GameFloatManager.
     */
    private static void closeFloatView() {
        String floatType = PreferencesUtil.readFloatType(gameActivity);
        if ("luckybag".equals(floatType)) {
            LuckyBagFloatView.getInstance(gameActivity).remove();
        } else if ("redpack".equals(floatType)) {
            RedPackFloatManager.getInstance(gameActivity).remove();
        } else {
            GameFloatManager.getInstance(gameActivity).remove();
        }
    }


    /**
     * Releases the web view, customer service and advert session, then sends a logout request if
     * the network is up and a user is stored. exitProcess runs on both outcomes, or at once when
     * offline, so the process always ends.
     */
    private void recycleResources() {
        Logger.msg("回收资源");
        SdkMainWebView.release();
        CustomerService.logout();
        UcAdvertUtil.ucExtOutApp();
        if (HttpConnector.isNetworkAvailable(gameActivity) && YTAppService.userInfo != null) {
            AccountApi.logout(YTAppService.userInfo.mem_id, YTAppService.userInfo.user_token,
                    gameActivity, new NetCallBack() {

                        @Override
                        public void onNetFail(NetResult result) {
                            exitProcess();
                        }

                        @Override
                        public void onNetSuccess(NetResult result) {
                            exitProcess();
                        }
                    });
        } else {
            exitProcess();
        }
    }

    public static Activity getGameContext() {
        return gameActivity;
    }

    /**
     * 获取当前环境
     *
     * @return
     */
    public static String getHostType() {
        String hostType;
        if (Constants.HOST.equals("sdk2.platform.example")) {
            hostType = "平台正式服";
        } else if (Constants.HOST.equals("sdk3.platform.example")) {
            hostType = "平台3正式服";
        } else if (Constants.HOST.equals("baksdk.backup.example")) {
            hostType = "测试服";
        } else {
            hostType = "正式服";
        }
        return hostType;
    }


    /**
     * 获取sdk实例，必须在主线程中调用
     *
     * @param context 参数传入的是activity
     * @return sdk的实例
     */
    public synchronized static YTSDKManager getInstance(Activity context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.msg("实例化失败,未在主线程调用");
        }

        resetIfActivityChanged(context);
        createInstance(context, null);
        refreshGameContext();
        return instance;
    }


    /**
     * 获取sdk实例，必须在主线程中调用
     *
     * @param context 参数传入的是activity
     * @return sdk的实例
     */
    public synchronized static YTSDKManager getInstance(Activity context, InitCallback initCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.msg("实例化失败,未在主线程调用");
        }

        // Under tests initForTest sets the instance first, so createInstance skips the constructor
        // and restoreInit needs the stored init status to report success.
        initForTest(context);
        resetIfActivityChanged(context);
        createInstance(context, initCallback);
        restoreInit(context, initCallback);
        refreshGameContext();
        return instance;
    }


    public static int getScreenViewStatus(Context context) {
        return PreferencesUtil.getScreen(context);
    }

    /**
     * Delivers a success that was held back, at most once: the flag is cleared before the
     * callback, so repeated calls do nothing until YTAppService sets it again.
     */
    public static void getUpdateStatus() {
        if (YTAppService.initSuccessPending) {
            YTAppService.initSuccessPending = false;
            if (initCallback != null) {
                initCallback.onInitSuccess("初始化成功");
            }
        }
    }

    /**
     * 退出全部
     */
    private void exitProcess() {
        AdvertUtil.setAdvertUid(null);
        AdvertUtil.advertDestroy();
        closeFloatView();
        YTAppService.isLoggedIn = false;

        instance = null;
        YTAppService.stopYTService(gameActivity);
        stopAlarmManage();
        System.exit(0);
    }


    /**
     * Hides rather than removes, choosing the view by the same float-type rule as closeFloatView.
     */
    public static void hidFloatView() {
        String floatType = PreferencesUtil.readFloatType(gameActivity);
        if ("luckybag".equals(floatType)) {
            LuckyBagFloatView.getInstance(gameActivity).hide();
        } else if ("redpack".equals(floatType)) {
            RedPackFloatManager.getInstance(gameActivity).hide();
        } else {
            GameFloatManager.getInstance(gameActivity).hide();
        }
    }

    /**
     * The lifecycle hooks below only log and forward to AdvertUtil; the game must call them from
     * the matching Activity callbacks.
     */
    public static void onCreateSdk(Activity context) {
        Logger.msg("onCreateSdk");
        AdvertUtil.advertOnCreate();
    }


    public static void onDestroySdk(Activity context) {
        Logger.msg("onDestroySdk");
        AdvertUtil.advertDestroy();
    }


    public static void onPauseSdk(Activity context) {
        Logger.msg("onPauseSdk");
        AdvertUtil.advertOnPause(context);
    }

    public static void onResumeSdk(Activity context) {
        Logger.msg("onResumeSdk");
        // A one-shot flag: the main view is shown on the first resume after YTAppService sets it,
        // then cleared.
        if (YTAppService.showMainViewOnResume) {
            YTAppService.showMainViewOnResume = false;
            FloatMainView.showView();
        }
        AdvertUtil.advertOnResume(context);
        // PayManager is told about every resume, not only those after a payment.
        PayManager.onGameResumed();
    }

    public static void onWindowFocusChangedSdk(Activity context) {
        Logger.msg("onWindowFocusChanged");
    }


    /**
     * To be called from the game's Application.attachBaseContext; it gets the Application itself
     * because the base context has only just been attached.
     */
    public static void qfAttachBaseContext(Application app) {
        BaiduPluginState.init(app);
    }

    /**
     * To be called from Application.onCreate; every helper except UcAdvertUtil gets the
     * application context.
     */
    public static void qfInitApplication(Application app) {
        CustomerService.init(app.getApplicationContext());
        UcAdvertUtil.ucSdkInit(app);
        BaiduPluginState.init(app.getApplicationContext());
        AqiYAdvertUtil.aqyInit(app.getApplicationContext());
    }


    /**
     * The game must forward onRequestPermissionsResult here. Example: permissions
     * {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE} with grants {0, -1} on API 23+ sends
     * READ_PHONE_STATE with -1 to AdvertUtil under code 1024. grantResults is read at the same
     * index as permissions.
     */
    public static void requestPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Logger.msg("权限回调准备进入SDK逻辑 = " + requestCode);
        if (requestCode == PermissionUtils.REQUEST_CODE_PHONE_STATE_AND_STORAGE) {
            Logger.msg("权限回调进入SDK逻辑 = " + requestCode);

            if (permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    String item = permissions[i];
                    if (!TextUtils.isEmpty(item)) {
                        boolean hasPermissions = item.equals(Manifest.permission.READ_PHONE_STATE);
                        if (hasPermissions && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Logger.msgAdvert("requestPermissionsArray -> READ_PHONE_STATE 授权成功，直接回调百度");
                            String per[] = {Manifest.permission.READ_PHONE_STATE};
                            int[] res = {grantResults[i]};
                            AdvertUtil.advertRequestPermissionResult(gameActivity, 1024, per, res);
                        }
                    }
                }
            }

            // OAID fetch and SDK init run whether or not the permissions were granted.
            MiitHelper.getMiitOaid(gameActivity);
            InitUtil.sdkInit(gameActivity, mainHandler, initCallback);
        } else if (requestCode == PermissionUtils.REQUEST_CODE_FAST_SAVE_ACCOUNT) {
            // An empty grantResults, as when the request is cancelled, counts as a denial.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.msg("文件读写权限申请成功");

                // If no register-success presenter is waiting, the result is logged and dropped.
                if (LoginViewController.getInstance().registerSuccessPresenter == null) {
                    Logger.msg("fastRegisterSucessView == null");
                    return;
                }
                LoginViewController.getInstance().registerSuccessPresenter.onStoragePermissionResult(true);
            } else {
                Logger.msg("文件读写权限申请拒绝");
                if (LoginViewController.getInstance().registerSuccessPresenter == null) {
                    Logger.msg("fastRegisterSucessView == null");
                    return;
                }
                LoginViewController.getInstance().registerSuccessPresenter.onStoragePermissionResult(false);
            }
        }
    }

    /**
     * Stores the flag in YTAppService for other SDK code to read.
     */
    public static void setNoElement(boolean isElement) {
        YTAppService.noElement = isElement;
    }

    public static void setScreenViewStatus(int i, Context context) {
        PreferencesUtil.saveScreen(i, context);
    }

    /**
     * Does nothing until login sets isLoggedIn; an unknown or empty float type shows the
     * default float.
     */
    public static void showFloatView() {
        if (YTAppService.isLoggedIn) {
            Logger.msg("浮点启动");
            String floatType = PreferencesUtil.readFloatType(gameActivity);
            if (!TextUtils.isEmpty(floatType)) {
                if ("luckybag".equals(floatType)) {
                    LuckyBagFloatView.getInstance(gameActivity).show("luckyBag");
                    return;
                } else if ("redpack".equals(floatType)) {
                    RedPackFloatManager.getInstance(gameActivity).show("redPacket");
                    return;
                }
            }
            GameFloatManager.getInstance(gameActivity).show();
        }

    }


    public static void showNotificationBar() {
        NotificationBarManager.getInstance(gameActivity).show();
    }


    /**
     * Schedules the heartbeat broadcast to MyBroadCastReceiver every heartbeatSeconds. Example: 30
     * gives a 30000 ms repeat, with the first one 30000 ms from now. ELAPSED_REALTIME does not
     * wake a sleeping device. A second call reuses the cached intent, so AlarmManager replaces the
     * earlier alarm instead of adding another one.
     */
    public static void startalarmManager(Context context) {
        try {
            Logger.msg("启动心跳1");
            if (alarmManager == null) {

                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }

            if (alarmIntent == null) {
                alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MyBroadCastReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
            }

            if (alarmManager != null) {
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + YTAppService.heartbeatSeconds * 1000,
                        YTAppService.heartbeatSeconds * 1000, alarmIntent);
            } else {
                Logger.msg("定时任务对象为空");
            }
        } catch (Exception e) {
            Log.e("catch", "err", e);
        }
    }

    /**
     * Cancels only when both objects are cached. It then nulls them, so the next startalarmManager
     * builds them again from its context.
     */
    public static void stopAlarmManage() {
        try {
            Logger.msg("停止心跳");
            if (alarmManager != null && alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
                alarmManager = null;
                alarmIntent = null;
            }
        } catch (Exception e) {
            Log.e("catch", "err", e);
        }
    }


    //--------------------api接口类

    /**
     * 添加用户的角色信息，方便SDK跟踪账号和角色的关系
     *
     * @param context          游戏上下文
     * @param serverName       游戏分区名称
     * @param serverId(必要)   游戏分区ID
     * @param roleName(必要)   游戏角色名
     * @param roleId（必要）   游戏角色ID
     * @param roleGrade(必要)  游戏角色等级
     * @param roleSubmitCallback 创建角色回调 RolekCallback 接口
     */
    public void addUserRole(final Activity context, String serverName, String serverId, String roleName, String roleId, final String roleGrade, final RolekCallback roleSubmitCallback) {


        if (context == null) {
            Logger.msg("context 为null请重新初始化");
            return;
        }
        Logger.msg("开始创建角色");

        if (!YTAppService.isLoggedIn) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            roleSubmitCallback.onFailure(null);
            return;
        }

        //  对参数进行本地判断
        if (!checkRoleField(context, "roleId", roleId)) {
            return;
        }
        if (!checkRoleField(context, "serverId", serverId)) {
            return;
        }
        if (!checkRoleField(context, "serverName", serverName)) {
            return;
        }
        if (!checkRoleField(context, "roleName", roleName)) {
            return;
        }
        if (!checkRoleField(context, "roleGrade", roleGrade)) {
            return;
        }

        try {
            int intRoleGrade = Integer.parseInt(roleGrade);
            if (intRoleGrade > 1) {
                ResponseHandler.showToast(context, "请使用升级接口上报", null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AccountApi.submitRole(context, serverName, serverId,
                roleName, roleId, roleGrade,
                new NetCallBack() {

                    @Override
                    public void onNetFail(NetResult result) {
                        roleSubmitCallback.onFailure(result);
                    }

                    @Override
                    public void onNetSuccess(NetResult result) {
                        // The server's role "id" from result.data is used for the advert report;
                        // if the data is missing or not JSON, an empty string is sent instead.
                        String roleIdForAdvert = "";
                        if (result != null && !TextUtils.isEmpty(result.data)) {
                            try {
                                roleIdForAdvert = new JSONObject(result.data).optString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.msg("创建角色成功");
                        final String finalRoleIdForAdvert = roleIdForAdvert;
                        // The advert report waits for the advert info fetch and is skipped when
                        // that returns null. The game's onSuccess below fires at once without
                        // waiting for it.
                        SdkNetData.getAdvertInfo(context, true, new AdvertCallback() {
                            @Override
                            public void onAllResult(JSONObject jsonObject, String message) {
                                if (jsonObject == null) {
                                    return;
                                }
                                AdvertUtil.advertCreateRole(gameActivity, roleId, roleName, finalRoleIdForAdvert, jsonObject, message);
                            }
                        });
                        roleSubmitCallback.onSuccess(result);
                    }
                });
    }

    /**
     * 游戏主动调用退出 把我们sdk回收掉
     *
     * @param context       游戏 Activity
     * @param onResultLis   游戏的回调监听
     */
    public void doOutAdavert(Activity context, boolean isToggleSplit, final GameOutCallback onResultLis) {
        ExitConfirmDialog.show(context, isToggleSplit, new ClickCallback() {
            @Override
            public void cancel() {
                // Choosing to keep playing reaches the game through onFail, not through a separate
                // callback.
                Logger.msg("继续玩");
                if (onResultLis != null) {
                    onResultLis.onFail("继续游戏");
                }
            }

            @Override
            public void confirm() {
                // The game hears of the exit first: offline, recycleResources ends the process at once.
                if (onResultLis != null) {
                    onResultLis.onSuccess("退出游戏");
                }
                recycleResources();
            }
        });


    }


    /**
     * The value comes straight from RomUtils for the stored gameActivity; the context is not taken
     * as an argument.
     */
    public int getScreenView() {
        return RomUtils.isScreenChange(gameActivity);
    }

    /**
     * 重新显示登陆界面
     *
     * @param context          游戏Activity
     * @param autoLogin        是否重新自动登录
     * @param onLoginListener
     */
    public void reshowLogin(final Activity context, String hidetype, final boolean autoLogin, final OnLoginListener onLoginListener) {

        if (context == null) {
            Logger.msg("context 为null请重新初始化");
            return;
        }
        InitUtil.sdkInit(context, mainHandler, new InitCallback() {

            @Override
            public void onInitFail(String message) {
                Logger.msg("重新初始化失败");
            }

            @Override
            public void onInitSuccess(String message) {
                if (onLoginListener != null) {
                    //如果用户需要显示登录，那么自定义监听
                    showLoginDialog(context, autoLogin, onLoginListener);
                } else {
                    //将游戏原始监听也保留
                    if (loginListener != null) {
                        showLoginDialog(context, autoLogin, loginListener);
                    } else {
                        if (YTSDKManager.lastLoginListener != null) {
                            showLoginDialog(context, autoLogin, YTSDKManager.lastLoginListener);
                        }
                    }
                }

            }
        });
    }


    /**
     * 采用sdk的方式显示登录窗口
     *
     * @param context       游戏Activity
     * @param autoLogin     是否自动登录
     * @param loginListener 监听
     */
    public void showLogin(final Activity context, boolean autoLogin, final OnLoginListener loginListener) {

        if (context == null) {
            Logger.msg("context 为null请重新初始化");
            return;
        }

        // LocalConfig.noAutoLogin overrides the caller, so autoLogin true becomes false.
        if (LocalConfig.noAutoLogin) {
            autoLogin = false;
        }

        // Login opens only after a recorded init with a non-empty HttpDataImpl.huoshuid. Otherwise
        // init is run with the stored initCallback, and this listener is neither stored nor shown,
        // so the game must call showLogin again after init succeeds.
        if (PreferencesUtil.getInitStatus(context) && !TextUtils.isEmpty(HttpDataImpl.huoshuid)) {
            YTSDKManager.lastLoginListener = loginListener;
            this.loginListener = loginListener;
            //  打开登录窗口
            showLoginDialog(context, autoLogin, loginListener);
        } else {
            InitUtil.sdkInit(context, mainHandler, initCallback);
        }
    }


    /**
     * 显示支付窗口
     *
     * @param context
     * @param roleId             角色id
     * @param amount             充值金额
     * @param areaId             区服ID（areaID）
     * @param extInfo            cp自定义参数
     * @param extParams          cp扩展参数
     * @param callBackUrl        回调地址
     * @param orderId            CP方订单号
     * @param areaName           游戏区名称
     * @param roleName           角色名
     * @param onPaymentListener  支付回调
     */
    public void showPay(Activity context, String roleId, String amount, String areaId, String extInfo, String extParams,
                         String callBackUrl, String orderId, String areaName, String roleName, OnPaymentListener onPaymentListener) {
        if (context == null) {
            Logger.msg("context 为null请重新初始化");
            return;
        }

        if (!HttpConnector.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!YTAppService.isLoggedIn) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (amount == null || "".equals(amount)) {
            Toast.makeText(context, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
            return;
        }

        float money;
        try {
            money = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (money <= 0) {
            Toast.makeText(context, "充值金额要大于0", Toast.LENGTH_SHORT).show();
            return;
        }

        // 对参数进行本地判断
        if (!checkRoleField(context, "roleId", roleId)) {
            return;
        }
        if (!checkRoleField(context, "areaID", areaId)) {
            return;
        }
        if (!checkRoleField(context, "areaName", areaName)) {
            return;
        }
        if (!checkRoleField(context, "roleName", roleName)) {
            return;
        }

        //  初始化sdk上下文
        SdkContext sdkContext = new SdkContext();
        sdkContext.setActivity(context);
        sdkContext.setPaymentListener(onPaymentListener);

        //  初始化支付订单
        PayOrder order = new PayOrder();
        // The parameter names do not match the order fields: extInfo becomes the product name,
        // extParams the description and callBackUrl the attach value.
        order.setProductName(extInfo);
        order.setProductDesc(extParams);
        order.setAttach(callBackUrl);
        order.setServerId(areaId);
        order.setServerName(areaName);
        order.setRoleId(roleId);
        order.setRoleName(roleName);
        order.setRechargeMoney(money);
        order.setCpOrderId(orderId);
        sdkContext.setPayOrder(order);

        FloatPayView.getInstance(context).show(sdkContext);
    }

    /**
     * 调起实名认证
     *
     * @param context
     * @param identificationCallback 游戏方实现的回调函数，包括认证成功、认证失败
     */
    public void showRealName(Activity context, RealNameCallback identificationCallback) {
        if (context == null) {
            Logger.msg("mcontext 为null请重新初始化");
            return;
        }
        // Works only from the UserInfoBean saved in preferences, not from YTAppService.userInfo;
        // if none is saved, the last branch only logs.
        UserInfoBean info = (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(context, PreferencesUtil.USER_INFO_BEAN_KEY);
        // When a callback is given and the cp-control flag is off, the result is returned at once.
        // A missing real ID with identity_switch on sends "-1" to the age builder instead of
        // opening the identity view.
        if (info != null && identificationCallback != null && !info.isIdentity_switch_cp_control()) {
            String realJson = "";
            if (TextUtils.isEmpty(info.getRealID()) && info.getIdentity_switch() != 0) {
                realJson = PublicUtil.buildBirthdayAndAgeJson("-1", context);
            } else {
                realJson = PublicUtil.buildBirthdayAndAgeJson(info.getRealID(), context);
            }
            identificationCallback.onRealSuccess(realJson);//兼容老玩法
        } else if (info != null && TextUtils.isEmpty(info.getRealID()) && info.getIdentity_switch() != 0) {
            SdkContext sdkContext = new SdkContext();
            sdkContext.setRealNameCallback(identificationCallback);//兼容老玩法
            sdkContext.setUserInfo(info);
            sdkContext.setActivity(gameActivity);
            FloatIdentityView.getInstance(gameActivity).show(sdkContext);
        } else if (info != null && identificationCallback != null) {
            identificationCallback.onRealSuccess(PublicUtil.buildBirthdayAndAgeJson(info.getRealID(), context));//兼容老玩法
        } else {
            Logger.msg("用户信息获取失败,请重新登录");
        }
    }

    /**
     * 游戏具有切换账号功能时，需要调用此接口
     *
     * @param context
     */
    public void switchAccount(final Activity context, final OnLoginListener onLoginListener) {

        if (YTAppService.userInfo != null) {
            AccountApi.logout(YTAppService.userInfo.mem_id, YTAppService.userInfo.user_token,
                    context, new NetCallBack() {

                        @Override
                        public void onNetFail(NetResult result) {
                            CustomerService.logout();
                            switchAccountLocal(context, onLoginListener);
                            Logger.msg("账号登出失败");
                        }

                        @Override
                        public void onNetSuccess(NetResult result) {
                            CustomerService.logout();
                            switchAccountLocal(context, onLoginListener);
                        }
                    });
        } else {
            switchAccountLocal(context, onLoginListener);
        }



    }

    /**
     * 提交用户升级角色
     *
     * @param context
     * @param serverName()      游戏分区名称
     * @param serverId(必要)    游戏分区ID
     * @param roleName(必要)    游戏角色名
     * @param roleId（必要）    游戏角色ID
     * @param roleGrade(必要)   游戏角色等级
     * @param roleSubmitCallback
     */
    public void upGradeRole(Context context, String serverName, String serverId, String roleName, String roleId, final String roleGrade, final RolekCallback roleSubmitCallback) {

        if (context == null) {
            Logger.msg("context 为null请重新初始化");
            return;
        }
        Logger.msg("开始升级角色");
        if (!YTAppService.isLoggedIn) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            roleSubmitCallback.onFailure(null);
            return;
        }

        if (!checkRoleField(context, "roleId", roleId)) {
            return;
        }

        if (!checkRoleField(context, "serverId", serverId)) {
            return;
        }

        if (!checkRoleField(context, "serverName", serverName)) {
            return;
        }

        if (!checkRoleField(context, "roleName", roleName)) {
            return;
        }

        if (!checkRoleField(context, "roleGrade", roleGrade)) {
            return;
        }
        //  调用提交角色信息，升级
        AccountApi.submitRole(context, serverName, serverId,
                roleName, roleId, roleGrade, new NetCallBack() {

                    @Override
                    public void onNetSuccess(NetResult result) {
                        AdvertUtil.advertUpgradeRole(roleGrade);
                        roleSubmitCallback.onSuccess(result);
                    }

                    @Override
                    public void onNetFail(NetResult result) {
                        roleSubmitCallback.onFailure(result);
                    }
                });
    }

    /**
     * 提交升级角色的接口 upGradeRoles，让游戏可以多次上报
     *
     * @param context
     * @param serverName         游戏分区名称
     * @param serverId           游戏分区ID
     * @param roleName           游戏角色名
     * @param roleId             游戏角色ID
     * @param roleGrade          游戏角色等级
     * @param roleSubmitCallback
     */
    public void upGradeRoles(Context context, String serverName, String serverId, String roleName, String roleId, final String roleGrade, final RolekCallback roleSubmitCallback) {
        if (context == null) {
            Logger.msg("context 为null请重新初始化");
            return;
        }
        if (!YTAppService.isLoggedIn) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            roleSubmitCallback.onFailure(null);
            return;
        }

        if (!checkRoleField(context, "roleId", roleId)) {
            return;
        }

        if (!checkRoleField(context, "serverId", serverId)) {
            return;
        }

        if (!checkRoleField(context, "serverName", serverName)) {
            return;
        }

        if (!checkRoleField(context, "roleName", roleName)) {
            return;
        }

        if (!checkRoleField(context, "roleGrade", roleGrade)) {
            return;
        }

        JSONObject roleInfoObj = null;
        try {
            roleInfoObj = new JSONObject();
            roleInfoObj.put("serverName", serverName);
            roleInfoObj.put("serverId", serverId);
            roleInfoObj.put("roleName", roleName);
            roleInfoObj.put("roleId", roleId);
            roleInfoObj.put("roleGrade", roleGrade);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //  调用提交角色信息，升级
        if (upgradeRequesting) {
            Logger.msg("已经有升级接口在请求...");
            // The roleSubmitCallback given to this call is not kept with the queued entry. With an
            // empty stored queue, the saved text becomes "||" followed by the JSON, and
            // retryPendingRoles passes over the empty first piece.
            if (roleInfoObj != null) {
                String pendingRoles = PreferencesUtil.read_roles_grade(context);
                PreferencesUtil.save_roles_grade(context, pendingRoles + "||" + roleInfoObj.toString());
            }
        } else {
            // The flag is set before the request starts, so a second call made before the answer
            // arrives goes into the queue.
            upgradeRequesting = true;
            submitPendingRole(context, roleInfoObj, roleSubmitCallback);
        }
    }
}
