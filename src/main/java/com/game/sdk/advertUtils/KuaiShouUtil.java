/*
 * Reports activation, registration, payment, role creation and level-up to TurboAgent and records
 * outcomes through AdvertCallBackLog under "kuaishou". setKuaiShou must run first with a positive
 * app id. activate, register, pay and createRole then call init lazily, which builds the
 * TurboConfig once, sets kuaishouinit and calls onAppActive. Without a positive app id, init does
 * nothing, and those four methods log result 0 with AdvertInitUtil.ks_appid in the message.
 * upgradeRole, resume, pause and unregisterOaid never initialise, so they return early until one
 * of the four has run.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.utils.Logger;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

/**
 * 快手广告
 */
public class KuaiShouUtil {

    /**
     * Guards every TurboAgent call. It is set only by init and never reset in this class.
     */
    public static boolean kuaishouinit = false;
    private static String ksAppName;
    private static String ksAppChannel;
    private static int ksAppId;

    /**
     * The listener logs the first valid OAID it receives and then calls unRegisterOAIDListener, so
     * later values are not logged.
     */
    private static void registerOaidListener(Context context) {
        if (!kuaishouinit) {
            Logger.msg("kuaishou 取oaid没有初始化");
            return;
        }
        TurboAgent.registerOAIDListener(context, new OAIDListener() {
            @Override
            public void OnOAIDValid(String launchOaid) {
                Logger.msg("得到快手oaid = " + launchOaid);
                TurboAgent.unRegisterOAIDListener();
            }
        });
    }

    //激活
    static void activate(Activity context) {
        init(context);
        if (!kuaishouinit) {
            Logger.msg("快手没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("快手没有初始化,快手appid = " + AdvertInitUtil.ks_appid);
            kuaiShouLogSubmit(context, "Activate", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 0);
            return;
        }
        Log.d("ADLOG", "快手激活事件");

        // Reports a page resume through resume before logging the activation with result 1.
        resume(context);
        kuaiShouLogSubmit(context, "Activate", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 1);

    }

    //注册事件上报
    static void register(Activity context) {
        init(context);
        if (!kuaishouinit) {
            Log.d("ADLOG", "快手没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("快手没有初始化,快手appid = " + AdvertInitUtil.ks_appid);
            kuaiShouLogSubmit(context, "onRegister(EVENT_REGISTER)", AdvertInitUtil.CONVERSION_TYPE_REGISTER, 0);
            return;
        }
        Log.d("ADLOG", "快手执行注册");
        TurboAgent.onRegister();
        kuaiShouLogSubmit(context, "onRegister(EVENT_REGISTER)", AdvertInitUtil.CONVERSION_TYPE_REGISTER, 1);
    }

    //充值事件上报
    static void pay(Activity context, float rmb) {
        init(context);
        if (!kuaishouinit) {
            Log.d("ADLOG", "快手没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("快手没有初始化,快手appid = " + AdvertInitUtil.ks_appid);
            kuaiShouLogSubmit(context, "onPay(EVENT_PAY)", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        // For example, rmb = 0 logs result 0 without calling onPay, while rmb = 6 calls
        // TurboAgent.onPay(6) and logs 1.
        if (rmb <= 0) {
            Log.d("ADLOG", "金额小于等于0，快手不上报");
            AdvertCallBackLog.getInstance().setOrtherMsg("付费金额为小于等于0,不上报快手");
            kuaiShouLogSubmit(context, "onPay(EVENT_PAY)", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        Log.d("ADLOG", "快手执行支付  money = " + rmb);
        TurboAgent.onPay(rmb);
        kuaiShouLogSubmit(context, "onPay(EVENT_PAY)", AdvertInitUtil.CONVERSION_TYPE_PAY, 1);
    }

    //创角事件上报 roleName
    static void createRole(Activity context, String roleName) {
        init(context);
        if (!kuaishouinit) {
            Log.d("ADLOG", "快手没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("快手没有初始化,快手appid = " + AdvertInitUtil.ks_appid);
            kuaiShouLogSubmit(context, "onGameCreateRole(EVENT_GAME_CREATE_ROLE)", AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE, 0);
            return;

        }
        Log.d("ADLOG", "快手执行创角");
        TurboAgent.onGameCreateRole(roleName);
        kuaiShouLogSubmit(context, "onGameCreateRole(EVENT_GAME_CREATE_ROLE)", AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE, 1);
    }

    //升级事件上报
    static void upgradeRole(int roleLevel) {
        if (!kuaishouinit) {
            Log.d("ADLOG", "快手没有初始化");
            return;
        }
        Log.d("ADLOG", "快手执行升级");
        TurboAgent.onGameUpgradeRole(roleLevel);

    }

    //快手init
    private static void init(Context context) {
        // ksAppId defaults to 0, so before setKuaiShou, or with an app id of 0 or below, this
        // takes the else branch and the calling event method records result 0.
        if (!kuaishouinit && ksAppId > 0) {
            try {
                Log.d("ADLOG  快手初始化参数 : ", "appid=" + ksAppId + "-----appName=" + ksAppName + "------channel =" + ksAppChannel + "Logger.BUG = " + Logger.BUG);
                Log.d("ADLOG", "快手执行初始化");
                // Set before the builder runs, so appActive below sees true. It also stays true if
                // TurboAgent.init throws, so no later call retries init.
                kuaishouinit = true;
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(String.valueOf(ksAppId)) //快手 AppId
                        .setAppName(ksAppName) //App 应用名
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                // Read at each request, so an OAID that MiitHelper.getMiitOaid
                                // stores later in sdkConfig is returned from then on. Until then
                                // the proxy returns "".
                                if (YTAppService.sdkConfig != null && !TextUtils.isEmpty(YTAppService.sdkConfig.oaid)) {
                                    return YTAppService.sdkConfig.oaid;
                                }
                                return "";
                            }
                        }) //OAID 代理
                        .setAppChannel(ksAppChannel) //App 渠道号
                        .setEnableDebug(true)
                        .build()); //初始化 TurboAgent
                appActive();
            } catch (Exception e) {
                // The failure is logged as an "init" entry with the activate type and result 0.
                // The calling method then sees kuaishouinit already true and carries on with its
                // event.
                Log.e("catch", "err: ", e);
                AdvertCallBackLog.getInstance().setOrtherMsg("初始化异常" + e.getMessage());
                kuaiShouLogSubmit(context, "init", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 0);
            }
        } else {
            Log.d("ADLOG", "尝试初始化快手，不进行初始化");
            Log.d("ADLOG", " ks_appid = " + ksAppId + "   kuaishouinit = " + kuaishouinit + "已经初始化");
        }
    }

    private static void appActive() {
        if (!kuaishouinit) {
            Logger.msg("快手没有初始化");
            return;
        }
        Logger.msg("快手onAppActive 进入首页调用");
        TurboAgent.onAppActive();
    }

    static void resume(Activity context) {
        if (!kuaishouinit) {
            Logger.msg("快手没有初始化");
            return;
        }
        Log.d("ADLOG", "快手执行OnResume");
        TurboAgent.onPageResume();
    }

    static void pause(Activity context) {
        if (!kuaishouinit) {
            Logger.msg("快手没有初始化");
            return;
        }
        Logger.msg("快手ksOnPause");

        TurboAgent.onPagePause();
    }

    static void unregisterOaid() {
        if (!kuaishouinit) {
            Log.d("ADLOG", "快手没有初始化");
            return;
        }
        TurboAgent.unRegisterOAIDListener();
    }


    public static void kuaiShouLogSubmit(Context context, String eventName, int eventType, int resultCode) {
        AdvertCallBackLog.getInstance().setPlatformAdData("kuaishou", eventName, eventType, resultCode);
        AdvertCallBackLog.getInstance().addAdvertLog(context);
    }

    /**
     * Only stores the values. init reads them on the next event call, so calling this after init
     * has run does not change TurboAgent.
     */
    public static void setKuaiShou(int appId, String appName, String appChannel) {
        KuaiShouUtil.ksAppId = appId;
        KuaiShouUtil.ksAppName = appName;
        KuaiShouUtil.ksAppChannel = appChannel;
    }
}
