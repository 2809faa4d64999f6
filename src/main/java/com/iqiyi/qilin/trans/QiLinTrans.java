/*
 * Static entry point for conversion reporting. init must run first: it keeps the application
 * context, creates the session and start ids, fills QiLinTransGlobal and registers one lifecycle
 * monitor. onResume does nothing before init has run. onResume and uploadTrans hand events to
 * QiLinUploadHelper, and onDestroy unregisters the monitor. setDebug should come before init,
 * because init copies the log-upload flag into the monitor only when it creates it.
 */
package com.iqiyi.qilin.trans;

import android.app.Application;
import android.content.Context;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.monitor.ActivityLifecycleMonitor;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinTransHelper;
import com.iqiyi.qilin.trans.provider.QiLinUploadHelper;
import com.iqiyi.qilin.trans.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转化上报 SDK 的入口：初始化、激活/启动、事件上报
 */
public class QiLinTrans {
    /**
     * Holds the application context, so no activity is kept alive.
     */
    private static Context appContext;
    private static ActivityLifecycleMonitor monitor;
    /**
     * Read only when init creates the monitor.
     */
    private static boolean logUpload;

    public static void setDebug(TransParam.LogLevel level, boolean upload, String logPath) {
        logUpload = upload;
        QiLinTransHelper.getInstance().setDebug(level, upload, logPath, false);
    }

    public static Context getContext() {
        return appContext;
    }

    /** 保存应用信息与设备标识，开始统计前后台时长 */
    public static void init(Context context, String appId) {
        appContext = context.getApplicationContext();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        prefs.setContext(appContext);
        // Every call to init makes a new session id and a new start id.
        prefs.createSessionId();
        prefs.setStartId();
        QiLinTransGlobal global = new QiLinTransGlobal();
        global.setAppId(appId);
        // The package name serves as the channel id.
        global.setChannelId(appContext.getPackageName());
        global.setGenerateStartId(prefs.getStartId());
        global.setHasWritePermission(DeviceInfo.getWritePermission(appContext));
        global.setOAID(prefs.getOAID());
        try {
            global.setHttpContent(new JSONObject().put("imei", DeviceInfo.getImei(appContext))
                    .put("android_id", DeviceInfo.getAndroidId(appContext)).put("oaid", prefs.getOAID()));
        } catch (JSONException e) {
            Logger.e("init http content error", e);
        }
        // The monitor is registered once: a second init keeps the first monitor, and a context
        // that is not an Application gets none.
        if (monitor == null && appContext instanceof Application) {
            monitor = new ActivityLifecycleMonitor();
            monitor.setUpload(logUpload);
            ((Application) appContext).registerActivityLifecycleCallbacks(monitor);
        }
        Logger.d("QiLinTrans init " + appId);
    }

    /** 激活：应用未激活过时上报 active_app，之后上报 start_app */
    public static void onResume() {
        if (appContext == null) {
            return;
        }
        // Example: when the stored activate flag is "1", a start_app event with cold_start "1" is
        // sent; any other value sends the activation event instead.
        if ("1".equals(SharedPreferenceManager.getInstance().getActivateApp())) {
            try {
                QiLinUploadHelper.getInstance().uploadTrans(QiLinTransGlobal.QL_START_APP, new JSONObject().put("cold_start", "1"), true);
            } catch (JSONException e) {
                Logger.e("start app error", e);
            }
        } else {
            QiLinUploadHelper.getInstance().uploadTrans(QiLinTransGlobal.QL_ACTIVATE_APP, new JSONObject(), true);
        }
        // The time is stamped even when the helper refused the upload for a bad name or bad
        // parameters.
        ActivityLifecycleMonitor.setUploadLastTime(System.currentTimeMillis());
    }

    public static void uploadTrans(String transType) {
        uploadTrans(transType, new JSONObject());
    }

    public static void uploadTrans(String transType, JSONObject params) {
        // Null parameters are replaced by an empty object.
        QiLinUploadHelper.getInstance().uploadTrans(transType, params == null ? new JSONObject() : params, true);
    }

    public static void onDestroy() {
        if (monitor != null && appContext instanceof Application) {
            ((Application) appContext).unregisterActivityLifecycleCallbacks(monitor);
        }
        // Cleared so that a later init can register a fresh monitor.
        monitor = null;
    }
}
