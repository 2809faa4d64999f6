/*
 * Reports launch, registration, role, payment and exit events to GismSDK. Launch, registration,
 * role and payment outcomes are recorded in AdvertCallBackLog under "ali_uc", with 1 when sent and
 * 0 when skipped. ucSdkInit loads the app id and name into YTAppService through ReadConfig and
 * starts GismSDK only when both are set. The event methods re-check those same YTAppService fields
 * rather than ucinit, so they send events whenever the fields hold configured values.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.ReadConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;

public class UcAdvertUtil {

    /**
     * Fixed channel passed to GismConfig at init.
     */
    static String appChannel = "default";
    /**
     * Written by ucSdkInit but not read anywhere in this class.
     */
    public static boolean ucinit = false;

    /**
     * Writes the platform data onto the shared singleton before addAdvertLog records it with the
     * context.
     */
    private static void submitAdvertLog(Context ctx, String source, int conversionType, int isSuccessful) {
        AdvertCallBackLog.getInstance().setPlatformAdData("ali_uc", source, conversionType, isSuccessful);
        AdvertCallBackLog.getInstance().addAdvertLog(ctx);
    }

    /**
     * 初始化
     */
    public static void ucSdkInit(final Application application) {

        // Fills YTAppService.ucSdkId and ucAppName, which are used below as the UC app id and app
        // name.
        ReadConfig.getUCInfo(application);

        // Only the exact values "0" for the id and "" for the name count as unconfigured.
        if ("0".equals(YTAppService.ucSdkId) || "".equals(YTAppService.ucAppName)) {
            ucinit = false;
            Logger.msg("UC SDK 参数没有配置");
            return;
        }
        ucinit = true;
        // Debug mode is switched on before every init.
        GismSDK.debug();
        GismSDK.init(GismConfig.newBuilder(application)
                .appID(YTAppService.ucSdkId)
                .appName(YTAppService.ucAppName)
                .appChannel(appChannel)
                .build());

        Logger.msg("UC SDK 初始化 完成");
    }

    /**
     * 角色上报
     */
    public static void ucRole(Activity activity) {
        // Uses the same configuration test as ucSdkInit, not the ucinit flag.
        if ("0".equals(YTAppService.ucSdkId) || "".equals(YTAppService.ucAppName)) {
            AdvertCallBackLog.getInstance().setOrtherMsg("UC-SDK没有初始化,UCsdkid = " + YTAppService.ucSdkId);
            submitAdvertLog(activity, "onRoleEVent", AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE, 0);
            return;
        }
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        submitAdvertLog(activity, "onRoleEVent", AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE, 1);
    }

    /**
     * 注册上报
     */
    public static void ucRegister(Activity activity, boolean isRegisterSuccess, String registerMethod) {
        if ("0".equals(YTAppService.ucSdkId) || "".equals(YTAppService.ucAppName)) {
            AdvertCallBackLog.getInstance().setOrtherMsg("UC-SDK没有初始化,UCsdkid = " + YTAppService.ucSdkId);
            submitAdvertLog(activity, "onRegisterEvent", AdvertInitUtil.CONVERSION_TYPE_REGISTER, 0);
            return;
        }
        GismSDK.onEvent(
                GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(isRegisterSuccess)//是否注册成功
                        .registerType(registerMethod)//注册方式
                        .build()
        );
        submitAdvertLog(activity, "onRegisterEvent", AdvertInitUtil.CONVERSION_TYPE_REGISTER, 1);
    }


    /**
     * 支付上报
     */
    public static void ucPay(Activity activity, boolean isPaySuccess, float amount) {
        if ("0".equals(YTAppService.ucSdkId) || "".equals(YTAppService.ucAppName)) {
            AdvertCallBackLog.getInstance().setOrtherMsg("UC-SDK没有初始化,UCsdkid = " + YTAppService.ucSdkId);
            submitAdvertLog(activity, "onPayEvent", AdvertInitUtil.CONVERSION_TYPE_PAY, 0);
            return;
        }
        GismSDK.onEvent(
                GismEventBuilder.onPayEvent()
                        .isPaySuccess(isPaySuccess)//是否支付成功
                        .payAmount(amount)//支付金额
                        .build()
        );
        submitAdvertLog(activity, "onPayEvent", AdvertInitUtil.CONVERSION_TYPE_PAY, 1);
    }

    public static void ucLaunchApp(Activity activity) {
        if ("0".equals(YTAppService.ucSdkId) || "".equals(YTAppService.ucAppName)) {
            AdvertCallBackLog.getInstance().setOrtherMsg("UC-SDK没有初始化,UCsdkid = " + YTAppService.ucSdkId);
            submitAdvertLog(activity, "onLaunchApp", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 0);
            return;
        }
        GismSDK.onLaunchApp();
        submitAdvertLog(activity, "onLaunchApp", AdvertInitUtil.CONVERSION_TYPE_ACTIVATE, 1);
    }

    /**
     * Makes no configuration check, and the callback discards the OAID.
     */
    public static void ucGetUcOaid() {
        //获取OAID，回调中不做处理
        GismSDK.getOaid(new onOaidGetCallback() {
            @Override
            public void onOaidGet(String oaid) {
            }
        });
    }

    /**
     * Exit is sent to Gism but not recorded in AdvertCallBackLog.
     */
    public static void ucExtOutApp() {
        if ("0".equals(YTAppService.ucSdkId) || "".equals(YTAppService.ucAppName)) {
            Logger.msg("退出SDK UC不初始化");
            return;
        }
        GismSDK.onExitApp();
    }

}
