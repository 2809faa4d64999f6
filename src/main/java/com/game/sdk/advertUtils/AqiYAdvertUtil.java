/*
 * Reports game events (activate, register, create role, pay) to the QiLinTrans SDK and records
 * each outcome in the shared AdvertCallBackLog singleton. aqyInit reads the app id through
 * ReadConfig and sets the aqyInit flag only when YTAppService.aqyAppId is non-empty. Every event
 * method and the lifecycle forwarders check that flag first. Event methods set stage, order and
 * role fields on the log singleton, then call aqyLogSubmit, which tags the entry with "iqiyi", the
 * event name, type and a result code of 1 for an upload or 0 for a skipped one.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.ReadConfig;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;

import org.json.JSONObject;

public class AqiYAdvertUtil {
    /**
     * Set true only after QiLinTrans.init returns. It stays false when no app id is configured,
     * which makes every event method return early or log a result of 0.
     */
    public static boolean aqyInit = false;
    private static String oaid = "";

    public static void aqyInit(Context context) {
        // Fills YTAppService.aqyAppId, which is checked right below. Debug logging is configured
        // before the check, so it runs even when init is skipped.
        ReadConfig.getAiQiYiInfo(context);
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
        if (TextUtils.isEmpty(YTAppService.aqyAppId)) {
            Logger.msg("爱奇艺ID没有配置");
            return;
        }
        QiLinTrans.init(context, YTAppService.aqyAppId);
        aqyInit = true;
        Logger.msg("爱奇艺执行完初始化");
    }

    public static void setOaid(String oaid) {
        Logger.msg("设置爱奇艺OAID");
        // An empty or null value is ignored, so an OAID stored earlier is kept.
        if (!TextUtils.isEmpty(oaid)) {
            AqiYAdvertUtil.oaid = oaid;
        }
    }

    static void onResume(Context context) {
        if (!aqyInit) {
            Logger.msg("爱奇艺没有初始化");
            return;
        }
        Log.d("ADLOG", "爱奇艺执行OnResume");
        Logger.msg("爱奇艺 aqyOnResume");

        QiLinTrans.onResume();
    }

    static void activate(Context context) {
        if (!aqyInit) {
            Logger.msg("爱奇艺没有初始化");
            AdvertCallBackLog.getInstance().setOrtherMsg("爱奇艺没有初始化,爱奇艺appid = " + YTAppService.aqyAppId);
            AdvertCallBackLog.getInstance().set_real_stage("activate");
            // The activation failure is still recorded with result code 0 and the activate event type, so the
            // missing init can be seen in the callback log.
            aqyLogSubmit(context, "Activate", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 0);
            return;
        }
        Log.d("ADLOG", "爱奇艺激活事件");

        // Activation reuses onResume to forward QiLinTrans.onResume before logging result 1. The
        // init check inside onResume passes because aqyInit is already true here.
        onResume(context);
        AdvertCallBackLog.getInstance().set_real_stage("activate");
        aqyLogSubmit(context, "Activate", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 1);
    }

    //注册上报
    static void register(Activity context, String gameUserId, boolean isSuccess) {
        if (!aqyInit) {
            Logger.msg("爱奇艺没有初始化");
            return;
        }
        Log.d("ADLOG", "爱奇艺执行注册");
        Logger.msg("aqy 注册上报 is_success = " + isSuccess);

        // The upload is sent whatever isSuccess holds, since that flag is only logged, and the log
        // entry always carries result 1.
        QiLinTrans.uploadTrans("register");
        AdvertCallBackLog.getInstance().set_real_stage("register");
        aqyLogSubmit(context, "register(TransType.QL_REGISTER)", AdvertInitUtil.CONVERSION_TYPE_REGISTER, 1);
    }

    //创角上报
    static void createRole(Activity context, String roleName, String gameUserRoleId) {
        if (!aqyInit) {
            Log.d("ADLOG", "爱奇艺没有初始化");
            return;
        }

        try {
            Log.d("ADLOG", "爱奇艺执行创角");
            JSONObject json = new JSONObject();
            json.put("role_name", roleName);
            QiLinTrans.uploadTrans("create_role", json);

            AdvertCallBackLog.getInstance().set_real_stage("create_role");
            // The role id is put on the log singleton before the submit so it is in place when the
            // entry is added.
            AdvertCallBackLog.getInstance().set_game_userrole_id(gameUserRoleId);
            aqyLogSubmit(context, "create_role(TransType.QL_CREATE_ROLE)", AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE, 1);
        } catch (Exception e) {
            Log.e("err", "err", e.getCause());
        }
    }

    static void purchase(Activity context, float money, String orderId) {
        if (!aqyInit) {
            Logger.msg("爱奇艺没有初始化");
            AdvertCallBackLog.getInstance().set_order_id(orderId);//游戏订单号
            AdvertCallBackLog.getInstance().set_real_stage("pay");//阶段
            AdvertCallBackLog.getInstance().set_payMoney(money);//付费金额
            AdvertCallBackLog.getInstance().setOrtherMsg("爱奇艺没有初始化,爱奇艺appid = " + YTAppService.aqyAppId);
            aqyLogSubmit(context, "purchase(TransType.QL_PURCHASE)", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        // 金额不大于0时不上报，只记录日志
        if (money <= 0) {
            AdvertCallBackLog.getInstance().set_order_id(orderId);//游戏订单号
            AdvertCallBackLog.getInstance().set_real_stage("pay");//阶段
            AdvertCallBackLog.getInstance().set_payMoney(money);//付费金额
            AdvertCallBackLog.getInstance().setOrtherMsg("付费金额为空或等于0，不回传  money = " + money);
            // For example, money = 0 records stage "pay" and result 0 with the money in the
            // message, and QiLinTrans.uploadTrans is never called.
            aqyLogSubmit(context, "purchase(TransType.QL_PURCHASE)", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        try {
            Log.d("ADLOG", "爱奇艺执行付费  money = " + money);
            JSONObject json = new JSONObject();
            // JSONObject.put widens the float to double, so 6f is stored as 6.0.
            json.put("money", money);
            QiLinTrans.uploadTrans("purchase", json);

            AdvertCallBackLog.getInstance().set_order_id(orderId);//游戏订单号
            AdvertCallBackLog.getInstance().set_payMoney(money);//付费金额
            AdvertCallBackLog.getInstance().set_real_stage("pay");//阶段
            aqyLogSubmit(context, "purchase(TransType.QL_PURCHASE)", AdvertInitUtil.CONVERSION_TYPE_PAY, 1);
        } catch (Exception e) {
            // aqyLogSubmit sits inside the try, so if building the JSON or the upload throws, no
            // log entry is added for this purchase.
            Log.e("err", "err", e.getCause());
        }
    }

    static void onDestroy() {
        if (!aqyInit) {
            Logger.msg("爱奇艺没有初始化");
            return;
        }
        Logger.msg("爱奇艺 aqyOnDestroy");
        QiLinTrans.onDestroy();
    }

    /**
     * Called last on each path, so the fields the caller set on the singleton are already there
     * when addAdvertLog runs.
     */
    public static void aqyLogSubmit(Context context, String eventName, int eventType, int resultCode) {
        AdvertCallBackLog.getInstance().setPlatformAdData("iqiyi", eventName, eventType, resultCode);
        AdvertCallBackLog.getInstance().addAdvertLog(context);
    }


}
