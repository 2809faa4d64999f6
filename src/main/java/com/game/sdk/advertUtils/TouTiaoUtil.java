/*
 * Reports game conversion events (activation, registration, purchase, role creation, level-up,
 * login) to the AppLog SDK. The activate, register, purchase and role-creation methods also record
 * each outcome through touTiaoLogSubmit, passing 1 when the event was sent and 0 when it was
 * skipped. setToutiao must store a positive app id first. The event methods that take an Activity
 * call init lazily, and init flips toutiaoinit once and starts AppLog. The remaining methods only
 * check toutiaoinit and return quietly while it is false.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.game.sdk.utils.Logger;

public class TouTiaoUtil {

    /**
     * Defaults to 0, which keeps init from running until setToutiao supplies a positive id.
     */
    private static int appId;
    private static String appName;
    private static String channel;
    /**
     * Set to true at the start of init, before AppLog.init runs, and never reset. After a failed
     * init the event methods still take the reporting path.
     */
    public static boolean toutiaoinit;

    /**
     * 激活事件
     *
     * @param activity
     */
    static void onActivate(final Activity activity) {
        // init comes first so that the first event can start the SDK. Activation is then reported
        // to AppLog only through onResume; no separate activate event is sent.
        init(activity);
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("头条没有初始化,头条appid = " + AdvertInitUtil.tt_appid);
            // The last argument is 1 for reported and 0 for skipped.
            touTiaoLogSubmit(activity, "Activate", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 0);
            return;
        }
        Log.d("ADLOG", "头条激活事件");
        onResume(activity);
        touTiaoLogSubmit(activity, "Activate", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 1);
    }

    /**
     * 注册事件
     *
     * @param activity
     * @param channel
     * @param isSuccess
     */
    static void onRegister(Activity activity, String channel, boolean isSuccess) {
        init(activity);


        // Because init has just run, this branch is reached only while appId is not positive.
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("头条没有初始化,头条appid = " + AdvertInitUtil.tt_appid);
            touTiaoLogSubmit(activity, "onEventRegister", AdvertInitUtil.CONVERSION_TYPE_REGISTER, 0);
            return;
        }
        Log.d("ADLOG", "头条执行注册");
        Logger.msg("toutiao 注册上报 is_success = " + isSuccess);
        GameReportHelper.onEventRegister(channel, isSuccess);
        touTiaoLogSubmit(activity, "onEventRegister", AdvertInitUtil.CONVERSION_TYPE_REGISTER, 1);
    }

    /**
     * 付费事件
     *
     * @param activity
     * @param orderID
     * @param paymentType
     * @param goods
     * @param isSuccess
     * @param amount
     */
    static void onPurchase(Activity activity, String orderID, String paymentType, String goods,
                           boolean isSuccess, String amount) {
        init(activity);
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("头条没有初始化,头条appid = " + AdvertInitUtil.tt_appid);
            touTiaoLogSubmit(activity, "onEventPurchase", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            Log.d("ADLOG", "付费金额为空，头条不回传");
            AdvertCallBackLog.getInstance().setOrtherMsg("付费金额为空,不上报头条");
            touTiaoLogSubmit(activity, "onEventPurchase", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        // Parses the amount and truncates it toward zero: "6.99" becomes 6 and "0.5" becomes 0,
        // which falls into the below-1 branch. A non-numeric string throws NumberFormatException
        // out of this method.
        int cent = (int) Double.parseDouble(amount);
        if (cent < 1) {
            Log.d("ADLOG", "付费金额小于等于0，头条不回传");
            AdvertCallBackLog.getInstance().setOrtherMsg("付费金额小于1,不上报头条");
            touTiaoLogSubmit(activity, "onEventPurchase", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        Log.d("ADLOG", "头条执行付费  money = " + cent);
        // paymentType is passed as both the second and third arguments, with quantity 1, currency
        // "RMB" and the truncated integer amount.
        GameReportHelper.onEventPurchase(orderID, paymentType, paymentType, 1, goods, "RMB", isSuccess, cent);
        touTiaoLogSubmit(activity, "onEventPurchase", AdvertInitUtil.CONVERSION_TYPE_PAY, 1);
    }

    /**
     * 创建角色
     *
     * @param activity
     * @param RoleType
     */
    static void createRole(Activity activity, String RoleType) {
        init(activity);
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("头条没有初始化,头条appid = " + AdvertInitUtil.tt_appid);
            touTiaoLogSubmit(activity, "onEventCreateGameRole", AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE, 0);
            return;
        }
        Log.d("ADLOG", "头条执行创角");
        GameReportHelper.onEventCreateGameRole(RoleType);
        touTiaoLogSubmit(activity, "onEventCreateGameRole", AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE, 1);
    }

    /**
     * 升级事件
     *
     * @param level
     */
    static void updateLevel(int level) {
        // Does not call init, so levels reported before any Activity-based event has started the
        // SDK are dropped without an AdvertCallBackLog entry.
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            return;
        }
        GameReportHelper.onEventUpdateLevel(level);
    }

    /**
     * 头条初始化
     */
    private static void init(Context act) {
        // Runs at most once per process, and only after setToutiao has given a positive id. Every
        // other call just logs the current state.
        if (!toutiaoinit && appId > 0) {
            try {
                Log.d("ADLOG  头条初始化参数 : ", "appid=" + appId + "-----appName=" + appName + "------channel =" + channel + "Logger.BUG = " + Logger.BUG);
                Log.d("ADLOG", "头条执行初始化");
                toutiaoinit = true;
                final InitConfig config = new InitConfig(String.valueOf(appId), channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                //设置日志接口
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Log.d("TOUTIAO_ADLOG", s);
                    }
                });

                // Starts AppLog's collection immediately on init rather than waiting for a
                // separate start call.
                config.setAutoStart(true);
                // 初始化
                AppLog.init(act, config);
                // Called after toutiaoinit is already true, so the guard inside fetchOaid passes.
                fetchOaid();
            } catch (Exception e) {
                Log.e("catch", "err: ", e);
                AdvertCallBackLog.getInstance().setOrtherMsg("初始化异常" + e.getMessage());
                // An init failure is always recorded as an activation with result 0, whichever
                // event triggered init.
                touTiaoLogSubmit(act, "init", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 0);
            }
        } else {
            Log.d("ADLOG", "尝试初始化头条，不进行初始化");
            Log.d("ADLOG", " tt_appid = " + appId + "   toutiaoinit = " + toutiaoinit + "  已经初始化");
        }
    }

    //延迟后注册 OaidObserver 监听 OAID
    static void fetchOaid() {
        if (!toutiaoinit) {
            Logger.msg("toutiao取oaid没有初始化");
            return;
        }
        // A background thread waits 200 ms and then registers an observer that only logs the OAID.
        // If the sleep is interrupted, the stack trace is printed and registration still goes
        // ahead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppLog.setOaidObserver(new IOaidObserver() {
                    @Override
                    public void onOaidLoaded(final Oaid oaid) {
                        if (oaid != null) {
                            Logger.msg("头条回调 oaid = " + oaid.id);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 设置用户的唯一标识
     *
     * @param uid
     */
    static void setUserUniqueId(String uid) {
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            return;
        }
        Logger.msg("toutiao 设置uid = " + uid);
        AppLog.setUserUniqueID(uid);
    }

    /**
     * 登录上报
     *
     * @param token
     * @param isLogin
     */
    static void onLogin(String token, boolean isLogin) {
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            return;
        }
        Logger.msg("toutiao 登录上报 is_success = " + isLogin);
        GameReportHelper.onEventLogin(token, isLogin);
    }

    /**
     * 清除OaidObserver
     */
    static void clearOaidObserver() {
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            return;
        }
        Logger.msg("头条setOaidObserver = null");
        // Passing null removes the observer registered by fetchOaid.
        AppLog.setOaidObserver(null);
    }

    static void onResume(Activity context) {
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            return;
        }

        // Logs the SSID, DID and IID on every resume.
        getTouTiaoId();
        Log.d("ADLOG", "头条执行OnResume");


        Logger.msg("头条 toutiaoOnResume");
        AppLog.onResume(context);
    }

    static void onPause(Activity context) {
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            return;
        }

        Logger.msg("头条 toutiaoOnPause");
        AppLog.onPause(context);
    }

    /**
     * Only logs; nothing is sent to AppLog and nothing is recorded in AdvertCallBackLog.
     */
    static void logRoleCreate(String roleName) {
        if (!toutiaoinit) {
            Logger.msg("头条没有初始化");
            return;
        }
        Log.d("ADLOG", "头条执行创角");
    }

    /**
     * Calls AppLog without checking toutiaoinit.
     */
    public static void getTouTiaoId() {
        Logger.msg("头条ID" + "getSsid =  " + AppLog.getSsid() +
                " || getDid =  " + AppLog.getDid() + " || getIid =  " + AppLog.getIid());
    }

    /**
     * The stored values are read only by init, so changing them after init has run has no effect.
     */
    public static void setToutiao(int appid, String appName, String channel) {
        TouTiaoUtil.appId = appid;
        TouTiaoUtil.appName = appName;
        TouTiaoUtil.channel = channel;
    }

    /**
     * Writes the "toutiao" platform data and outcome onto the shared AdvertCallBackLog singleton,
     * then calls addAdvertLog with the context.
     */
    public static void touTiaoLogSubmit(Context ctx, String functionName, int conversionType, int isSuccessful) {
        AdvertCallBackLog.getInstance().setPlatformAdData("toutiao", functionName, conversionType, isSuccessful);
        AdvertCallBackLog.getInstance().addAdvertLog(ctx);
    }

}
