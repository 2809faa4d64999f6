/*
 * Runs the SDK start-up handshake and applies the server's answer to global SDK state. sdkInit
 * shows a loading dialog, gathers IPv6 ids, marks the SDK as not initialised and starts
 * RomInfoTask on YTAppService.threadPool. The ROM JSON then flows through requestInit and initNet
 * into an InitTask that posts to /sdk/init.php. On success the reply's data object is split by the
 * handle and apply methods into YTAppService static fields, preferences and ad setup, and then the
 * caller's InitCallback is told, unless the update dialog returns first. Failures rerun the whole
 * sequence through the caller's Handler, counted in the shared static failCount.
 */
package com.game.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.advertUtils.AdvertInitUtil;
import com.game.sdk.advertUtils.AdvertUtil;
import com.game.sdk.advertUtils.KuaiShouUtil;
import com.game.sdk.advertUtils.TouTiaoUtil;
import com.game.sdk.bean.NetResult;
import com.game.sdk.bean.Version;
import com.game.sdk.callback.AllCallback;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.callback.RomInfoCallBack;
import com.game.sdk.domain.InitTask;
import com.game.sdk.domain.RomInfoTask;
import com.game.sdk.domain.SdkIPV6;
import com.game.sdk.domain.base.HttpDataImpl;
import com.game.sdk.domain.base.HttpConnector;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.ParamJson;
import com.game.sdk.utils.ParamsObjUtil;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.utils.RomUtils;
import com.game.sdk.utils.crash.CrashHandler;
import com.game.sdk.view.dialog.LoadingDialog;
import com.game.sdk.view.dialog.StartupDialog;
import com.game.sdk.view.login.OneKeyLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton used only to build and send the init request with the stored application context; the
 * rest of the flow lives in static methods.
 */
public class InitUtil {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static InitUtil instance;
    private Context context;
    /**
     * Consecutive failed init attempts. It is static so it survives each retry, which re-enters
     * sdkInit from scratch; it is reset to 0 on success and after the last failure.
     */
    private static int failCount = 0;
    /**
     * With failCount starting at 0, failures 1 and 2 schedule a retry and failure 3 gives up, so
     * one run sends at most three requests.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private InitUtil(Context context) {
        this.context = context;
    }



    /**
     * 构建init接口参数
     */
    private JSONObject buildInitParams(String romInfoData) {
        ParamJson paramJson = new ParamJson();
        Logger.msg("初始化公共参数_____demo _____");
        // romInfoData is never put into paramJson directly: it is stored, with the GPU string and
        // a clipboard UUID appended, in the static YTAppService.deviceData, and this happens
        // before setPublicParams fills the public parameters.
        YTAppService.deviceData = RomUtils.appendGpu(romInfoData);
        YTAppService.deviceData = RomUtils.appendClipboardUuid(context, YTAppService.deviceData);
        ParamsObjUtil.setPublicParams(paramJson, "init");
        return paramJson.buildParams();
    }

    /**
     * 初始化联网接口
     */
    private void initNet(Context context, String romInfoData, NetCallBack callBack) {
        // Offline, no request is made and the NetCallBack is never called, so the InitCallback
        // gets no result; only the toast and the dismissed dialog show the failure.
        if (HttpConnector.isNetworkAvailable(context)) {//是否能联网
            Logger.msg("test,初始化initNet");
            JSONObject mJsonObject = buildInitParams(romInfoData);
            String string = mJsonObject.toString();
            InitTask initTask = new InitTask(callBack);
            // The request runs on the shared SDK thread pool, and its outcome comes back through
            // the given NetCallBack.
            initTask.executeOnExecutor(YTAppService.threadPool, context, "/sdk/init.php", string,
                    true, true, true, true);
        } else {
            ResponseHandler.showToast(context, "请检查网络", null);
            LoadingDialog.dismiss();
        }
    }

    /**
     * 获取本地ROM信息，然后回调用于init
     */
    private static void loadRomInfo(final Activity activity, final Handler handler,
                                    final InitCallback callback) {
        Logger.msg("test,准备执行RomInfoTask任务");
        // Only onSuccess is handled here, so init continues only once ROM info arrives.
        RomInfoTask romInfoTask = new RomInfoTask(activity, new RomInfoCallBack() {

            @Override
            public void onSuccess(String originalRomJson) {
                Logger.msg("test,准备调用初始化接口");
                requestInit(activity, handler, callback, originalRomJson);
            }
        });
        romInfoTask.executeOnExecutor(YTAppService.threadPool);
    }

    /**
     * 获取ROM信息后回调用于发送初始化网络请求
     */
    private static void requestInit(final Activity activity, final Handler handler,
                                    final InitCallback callback, final String originalRomJson) {
        // The singleton keeps the application context for building parameters, while the Activity
        // itself is passed for the network check and toasts.
        getInstance(activity).initNet(activity, originalRomJson, new NetCallBack() {
            @Override
            public void onNetFail(NetResult netResult) {
                // Code -27 ends init at once: it is not counted in failCount, no retry is
                // scheduled and the InitCallback is not called. The SDK stays marked as not
                // initialised, and the message, signed params and key go to CrashHandler.
                if (netResult != null && netResult.code == -27) {
                    LoadingDialog.dismiss();
                    PreferencesUtil.saveInitedStatus(false, activity);
                    ResponseHandler.showToast(activity, netResult.msg, netResult);
                    CrashHandler.report(activity, "错误提示： " + netResult.msg + " || "
                            + YTAppService.signedParams + "|| SIGIN = "
                            + YTAppService.paramsKey);
                    return;
                }
                failCount++;
                if (failCount < MAX_RETRY_COUNT) {
                    Logger.msg("初始化失败,正在重试..." + failCount);
                    // Retries need a Handler; without one, a failure below the limit schedules
                    // nothing. Each retry waits 1000 ms and reruns sdkInit, so IPv6 ids and ROM
                    // info are fetched again.
                    if (handler != null) {
                        ResponseHandler.showToast(activity, "网络不稳定，正在重试...", null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sdkInit(activity, handler, callback);
                            }
                        }, 1000);
                    }
                } else {
                    // Reset before reporting so the next sdkInit call counts from 0 again. The
                    // server message is preferred, with 网络异常 when it is null or empty.
                    failCount = 0;
                    LoadingDialog.dismiss();
                    if (callback != null) {
                        if (netResult != null && !TextUtils.isEmpty(netResult.msg)) {
                            callback.onInitFail(netResult.msg);
                        } else {
                            callback.onInitFail("网络异常");
                        }
                    }
                    ResponseHandler.showToast(activity, "网络不稳定，请重试初始化...", netResult);
                }
            }

            @Override
            public void onNetSuccess(NetResult netResult) {
                Logger.msg("test,初始化结果");
                failCount = 0;
                PreferencesUtil.saveISFIRST_INSTALL(activity, false);
                // Inited status is saved as true before the data is parsed, so a JSONException
                // below still leaves it true while the callback gets onInitFail.
                PreferencesUtil.saveInitedStatus(true, activity);
                LoadingDialog.dismiss();
                try {
                    // netResult.data must hold a JSON object; the steps below run in order, each
                    // reading its own keys from it.
                    JSONObject mJSONObject = new JSONObject(netResult.data);
                    //处理头条和快手
                    handleToutiaoInfo(activity, mJSONObject);
                    handleKuaishouInfo(activity, mJSONObject);

                    // 广告相关接口上报
                    AdvertUtil.advertActivate(activity);

                    applyHeartbeatConfig(activity, mJSONObject);

                    applyRegisterConfig(activity, mJSONObject);

                    applyCaptchaConfig(activity, mJSONObject);

                    applyAliAuthConfig(activity, mJSONObject);

                    applyContactConfig(activity, mJSONObject);

                    // 静态资源地址
                    applyStaticUrl(activity, mJSONObject);

                    // 一键登陆
                    OneKeyLoginManager.getInstance(activity).initAuthHelper(activity);

                    // 默认登陆方式
                    applyDefaultLoginWay(activity, mJSONObject);

                    boolean shouldShowUpdate = checkVersion(callback, activity, mJSONObject);

                    // Applied before the early return below, so dev mode, anticheat and debug
                    // values are set even when the update dialog is shown.
                    applyDebugSettings(mJSONObject);

                    // 版本更新弹窗不为空，不进行初始化回调返回但是初始化标记已保存为true。
                    if (shouldShowUpdate) {
                        return;
                    }
                    Logger.msg("test,初始化准备回调");
                    if (callback != null) {
                        Logger.msg("test,初始化开始回调" + netResult.msg);
                        // A null or empty server message is replaced with 初始化成功.
                        if (netResult.msg != null && !netResult.msg.equals("")) {
                            callback.onInitSuccess(netResult.msg);
                        } else {
                            callback.onInitSuccess("初始化成功");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.msg("解析初始化数据异常 : " + e.getMessage());
                    if (callback != null) {
                        callback.onInitFail("解析初始化数据异常");
                    }
                }
            }
        });
    }

    /**
     * Missing keys reset these fields to org.json's opt defaults rather than keeping earlier
     * values.
     */
    private static void applyDebugSettings(JSONObject mJSONObject) {
        try {
            YTAppService.canDevMode = mJSONObject.optBoolean("can_dev_mode");
            YTAppService.anticheatConfig = mJSONObject.optJSONObject("anticheat");
            YTAppService.debugConfig = mJSONObject.optString("debug");
        } catch (Exception e) {
            Logger.msg("解析数据出错");
        }
    }

    /**
     * Returns true only when the version check is not skipped and StartupDialog.checkUpdate
     * reports an update to show. The InitCallback is handed to the dialog before checkUpdate runs,
     * and a missing version_check object reaches Version as null.
     */
    private static boolean checkVersion(InitCallback callback, Context context, JSONObject mJSONObject) {
        JSONObject versionJson = mJSONObject.optJSONObject("version_check");
        Version mVersion = new Version(versionJson);
        boolean shouldShowUpdate = false; // 标记是否需要显示版本更新

        // 最新版本提示
        if (!YTAppService.skipVersionCheck) {
            StartupDialog.getInstance(context).setInitCallback(callback);
            shouldShowUpdate = StartupDialog.getInstance(context).checkUpdate(mVersion, "init");
        }
        return shouldShowUpdate;
    }

    /**
     * 处理头条广告信息
     */
    private static void handleToutiaoInfo(Activity activity, JSONObject mJSONObject) {
        // The raw object is saved to preferences even when unusable. Ad init runs only with a
        // non-zero appid and a non-empty appname, so {"appid":0,"appname":"x"} sets
        // TouTiaoUtil.toutiaoinit to false instead. An absent object changes nothing.
        JSONObject toutiaoJson = mJSONObject.optJSONObject("toutiao_appinfo");
        if (toutiaoJson != null) {
            PreferencesUtil.save_toutiao_data(activity, toutiaoJson.toString());
            int appid = toutiaoJson.optInt("appid");
            String appname = toutiaoJson.optString("appname");
            String channel = toutiaoJson.optString("channel");
            if (appid != 0 && !TextUtils.isEmpty(appname)) {
                AdvertInitUtil.initAdBeforeConfig(activity, "toutiao", appid, appname, channel);
            } else {
                TouTiaoUtil.toutiaoinit = false;
            }
            Logger.msg("快手data == " + toutiaoJson);
        }
    }

    /**
     * 处理快手广告信息
     */
    private static void handleKuaishouInfo(Activity activity, JSONObject mJSONObject) {
        // Same rules as handleToutiaoInfo, reading kuaishou_appinfo2 and setting
        // KuaiShouUtil.kuaishouinit to false when appid or appname is missing.
        JSONObject kuaiShouJson = mJSONObject.optJSONObject("kuaishou_appinfo2");
        if (kuaiShouJson != null) {
            PreferencesUtil.save_kuaishou_data(activity,
                    kuaiShouJson.toString());
            int appid = kuaiShouJson.optInt("appid");
            String appname = kuaiShouJson.optString("appname");
            String channel = kuaiShouJson.optString("channel");
            if (appid != 0 && !TextUtils.isEmpty(appname)) {
                AdvertInitUtil.initAdBeforeConfig(activity, "kuaishou", appid, appname,
                        channel);
            } else {
                KuaiShouUtil.kuaishouinit = false;
            }
        }
        Logger.msg("快手data == " + kuaiShouJson);
    }

    /**
     * The first caller's context decides the stored application context; contexts passed on later
     * calls are ignored.
     */
    public static InitUtil getInstance(Context context) {
        if (instance == null) {
            instance = new InitUtil(context.getApplicationContext());
        }
        return instance;
    }


    private static void applyHeartbeatConfig(Context activity, JSONObject mJSONObject) {
        // Read with optInt, so a missing heartbeat_cycle sets 0; should_report_ad_callback_log
        // likewise falls back to false.
        YTAppService.heartbeatSeconds = mJSONObject.optInt("heartbeat_cycle");
        // The alarm started before init answered: set it again to repeat every heartbeat_cycle seconds.
        YTSDKManager.stopAlarmManage();
        YTSDKManager.startalarmManager(activity);
        YTAppService.reportAdCallbackLog = mJSONObject.optBoolean("should_report_ad_callback_log");
    }

    private static void applyRegisterConfig(Context activity, JSONObject mJSONObject) {
        try {
            // Guarded by the key, so a reply without open_register_one keeps the previous value.
            if (mJSONObject.has("open_register_one")) {
                // 一键注册开关
                YTAppService.openRegisterOne = mJSONObject.optInt("open_register_one");
            }

        } catch (Exception ex) {
            Log.e("catch", "err: ", ex);
        }
    }

    private static void applyCaptchaConfig(Context activity, JSONObject mJSONObject) {
        // 图形验证码 开启
        if (mJSONObject.has("open_pic_captcha")) {
            YTAppService.openPicCaptcha = mJSONObject.optInt("open_pic_captcha");
        }
        // 图形验证码 supplier ID
        if (mJSONObject.has("pic_captcha_vendor")) {
            PreferencesUtil.savecaptcha_vendor(mJSONObject.optInt("pic_captcha_vendor"), activity);
        }
    }

    private static void applyContactConfig(Context activity, JSONObject mJSONObject) {
        // 客服QQ
        if (mJSONObject.has("contact")) {
            // optJSONObject gives null when contact is not an object, so a string or number there
            // leaves contactQq unchanged.
            if (mJSONObject.optJSONObject("contact") != null) {
                YTAppService.contactQq = mJSONObject.optJSONObject("contact").optString("qq");
            }
        }
    }

    private static void applyDefaultLoginWay(Context activity, JSONObject mJSONObject) {
        // Unlike the key-guarded settings, this always overwrites, setting 0 when
        // default_login_way is missing.
        YTAppService.defaultLoginWay = mJSONObject.optInt("default_login_way");
    }

    private static void applyAliAuthConfig(Context activity, JSONObject mJSONObject) {
        if (mJSONObject.has("ali_dypns_auth")) {
            YTAppService.aliAuthKey = mJSONObject.optString("ali_dypns_auth");
        }
    }

    private static void applyStaticUrl(Context activity, JSONObject mJSONObject) {
        if (mJSONObject.has("static_url")) {
            YTAppService.staticUrl = mJSONObject.optString("static_url");

        }
    }

    /**
     * Entry point, and also the retry target, so it can run several times per launch.
     */
    public static void sdkInit(final Activity activity, final Handler handler, final InitCallback callback) {
        // Shown only when not already visible, so retries reuse the same dialog; setNeedGpuInfo is
        // set only when this call shows it.
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.setNeedGpuInfo(true);
            LoadingDialog.show(activity, "加载中...");
        }

        SdkIPV6.getIPV6Ids(activity, new AllCallback() {
            @Override
            public void onAllResult(final Object object) {
                Logger.msg("获取的IPV6"+object.toString());
                // huoshuid and the inited flag are cleared before ROM info is loaded, so the SDK
                // reads as not initialised until onNetSuccess saves true.
                HttpDataImpl.huoshuid = null;
                Logger.msg("test,先去保存初始化状态");
                PreferencesUtil.saveInitedStatus(false, activity);
                Logger.msg("test,保存成功准备获取设备信息以供初始化");
                loadRomInfo(activity, handler, callback);
            }
        });
    }



}
