/*
 * Tracks when the app moves between foreground and background by counting started and stopped
 * activities, and drives usage-time reporting from those transitions. Going to the foreground
 * reports a hot start when the app returns from the background, then starts a
 * ScheduleUploadDurationTrans that sends periodic "duration" heartbeats. Going to the background
 * stops that scheduler, adds the session to the running total, sends a "duration" report once
 * enough unreported foreground time has built up, and may start a log upload. The static fields
 * are shared through the static getters and setters, while the counters and accumulators belong to
 * the registered instance.
 */
package com.iqiyi.qilin.trans.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.net.log.LogUploadCallback;
import com.iqiyi.qilin.trans.net.log.LogUploadPostAsyncClient;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinUploadHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 对前台和后台进行监测，统计数据上报时间
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Foreground milliseconds summed over all sessions of this process; the scheduler builds its
     * total_time on top of this value.
     */
    private static long totalTime;
    /**
     * Foreground time since the last periodic report, computed at each background transition.
     */
    private static long intervalTime;
    /**
     * When the last hot-start report was sent; 0 means none yet, which lets the next return from
     * the background report at once.
     */
    private static long uploadLastTime;
    private static boolean isEnterBackground;
    private int enterForeground = 0;
    private int enterBackground = 0;
    /**
     * When the current foreground session began; set in onEnterForeground.
     */
    private long startTime = 0;
    /**
     * Foreground time not yet covered by a background "duration" report; it carries across
     * sessions until a report resets it.
     */
    private long recordUploadTime = 0;
    private static boolean isUpload;
    /**
     * Foreground time counted toward the log-upload interval; only a successful upload resets it.
     */
    private long recordLogUploadTime = 0;
    private ScheduleUploadDurationTrans scheduleUploadDurationTrans = null;

    public static boolean getEnterBackgroundStatus() {
        return isEnterBackground;
    }

    @Deprecated
    public static long getIntervalTime() {
        return intervalTime;
    }

    @Deprecated
    public static long getTotalTime() {
        return totalTime;
    }

    /**
     * 获取app在前台时的心跳间隔hbi
     *
     * @return hbi
     */
    private static int getCloudConfHBI() {
        // Reads the heartbeat interval "hbi" from the stored cloud configuration, which is
        // decrypted with the app id, and converts it from seconds to milliseconds. A result of -1
        // means the value is absent, empty or unreadable, and callers then fall back to a default.
        int hbi = -1;
        String cloudMonitorConf;
        String cloudConfConstants;
        try {
            SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance();
            cloudConfConstants = preferenceManager.getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                cloudMonitorConf = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(cloudMonitorConf);
                if (jsonObject.has("hbi")) {
                    hbi = jsonObject.getInt("hbi") * 1000;
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference url error");
        }
        return hbi;
    }

    /**
     * 获取日志上报的最小间隔时间
     *
     * @return uli
     */
    private static int getCloudConfLogUploadMinInterval() {
        // Unlike the other two lookups, "uli" is returned in seconds; the caller multiplies it by
        // 1000.
        int uli = -1;
        String cloudMonitorConf;
        String cloudConfConstants;
        try {
            SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance();
            cloudConfConstants = preferenceManager.getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                cloudMonitorConf = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(cloudMonitorConf);
                if (jsonObject.has("uli")) {
                    uli = jsonObject.getInt("uli");
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference min interval error");
        }
        return uli;
    }

    /**
     * 获取app退后台，发送duration的最小间隔时间
     *
     * @return hbi
     */
    private static int getCloudConfMinHBI() {
        // Reads "mbi", given in seconds, and returns it in milliseconds; returns -1 on any
        // failure.
        int hbi = -1;
        String cloudMonitorConf;
        String cloudConfConstants;
        try {
            SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance();
            cloudConfConstants = preferenceManager.getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                cloudMonitorConf = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(cloudMonitorConf);
                if (jsonObject.has("mbi")) {
                    hbi = jsonObject.getInt("mbi") * 1000;
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference url error");
        }
        return hbi;
    }

    /**
     * app进入后台
     */
    private void onEnterBackground() {
        // Set before the try, so getEnterBackgroundStatus reflects the transition even if the
        // reporting below fails.
        isEnterBackground = true;
        if (recordUploadTime == 0) {
            recordUploadTime = System.currentTimeMillis() - startTime;
        } else {
            recordUploadTime = recordUploadTime + (System.currentTimeMillis() - startTime);
        }
        totalTime = totalTime + (System.currentTimeMillis() - startTime);
        if (null != scheduleUploadDurationTrans) {
            // The scheduler only notices this flag on its next tick, when it shuts its executor
            // down.
            scheduleUploadDurationTrans.setStopped(true);
        }
        Logger.d("App enter background");
        try {
            JSONObject jsonObject = new JSONObject();
            if (null != scheduleUploadDurationTrans) {
                // Subtracts the total sent by the last periodic report. With 100 s counted before
                // this session, a tick 210 s in sending 310 s, and a background at 250 s,
                // totalTime becomes 350 s and interval_time is 40 s. Before any tick the scheduler
                // still holds the pre-session total, so the whole session is reported.
                intervalTime = totalTime - scheduleUploadDurationTrans.getTotalTime();
            } else {
                intervalTime = totalTime;
            }
            jsonObject.put("interval_time", String.valueOf(intervalTime));
            jsonObject.put("total_time", String.valueOf((int) totalTime));
            if (null != scheduleUploadDurationTrans) {
                // Resets the scheduler's reported total; this scheduler is stopped, and
                // onEnterForeground builds a new one.
                scheduleUploadDurationTrans.setTotalTime(0);
            }
            long hbi;
            long minHbi;
            // Threshold precedence: a positive global minimum heartbeat interval in seconds wins,
            // else the configured "mbi", else 30 s.
            if (getCloudConfMinHBI() > 0) {
                hbi = getCloudConfMinHBI();
            } else {
                hbi = 30000;
            }
            if (QiLinTransGlobal.getCloudMinHeartbeatInterval() > 0) {
                minHbi = QiLinTransGlobal.getCloudMinHeartbeatInterval() * 1000;
            } else {
                minHbi = hbi;
            }
            // Short sessions add up in recordUploadTime: three 12 s visits reach 36 s, so only the
            // third background sends a report against the 30 s default.
            if (recordUploadTime >= minHbi) {
                QiLinUploadHelper.getInstance().uploadTrans("duration", jsonObject, false);
                recordUploadTime = 0;
            }
            if (recordLogUploadTime == 0) {
                recordLogUploadTime = System.currentTimeMillis() - startTime;
            } else {
                recordLogUploadTime = recordLogUploadTime + (System.currentTimeMillis() - startTime);
            }
            int uli;
            if (getCloudConfLogUploadMinInterval() > 0) {
                uli = getCloudConfLogUploadMinInterval();
            } else {
                uli = 60;
            }
            // A positive global value overrides the configured "uli"; the default is 60 s.
            if (QiLinTransGlobal.getCloudLogUploadMinInterval() > 0) {
                uli = QiLinTransGlobal.getCloudLogUploadMinInterval();
            }
            // A log upload needs setUpload(true) and enough accumulated foreground time. Without a
            // successful upload, recordLogUploadTime keeps growing, so the next background tries
            // again.
            if (isUpload && (recordLogUploadTime >= uli * 1000)) {
                LogUploadPostAsyncClient logUploadPostAsyncCall = new LogUploadPostAsyncClient(new LogUploadCallback() {
                    @Override
                    public void addLogUploadCallback(final String result, final boolean isSuccess) {
                        if (isSuccess) {
                            try {
                                // On success the counter restarts and a new log file name, "qllog"
                                // plus a yyyyMMddHHmmss timestamp, is stored; failures in this
                                // block are ignored.
                                recordLogUploadTime = 0;
                                Date date = new Date();
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                String curTime = format.format(date);
                                String logName = "qllog" + curTime + ".log";
                                SharedPreferenceManager.getInstance().setLogFileName(logName);
                                File file = new File(logName);
                                file.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                logUploadPostAsyncCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Logger.e("count use app time with json parsing error");
        }
    }


    /**
     * app进入前台
     */
    private void onEnterForeground() {
        long curTime = System.currentTimeMillis();
        Logger.d("app enter Foreground isEnterBackground = " + isEnterBackground + ", uploadLastTime = " + uploadLastTime + ", curTime = " + curTime);
        if (isEnterBackground) {
            // A hot start, with cold_start "0", is reported only when returning from the
            // background, and at most once per 30 s: a return 20 s after the last report sends
            // nothing, and an uploadLastTime of 0 always sends.
            if (curTime - uploadLastTime >= 30 * 1000 || uploadLastTime == 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cold_start", "0");
                    QiLinUploadHelper.getInstance().uploadTrans(QiLinTransGlobal.QL_START_APP, jsonObject, false);
                    uploadLastTime = curTime;
                } catch (Exception e) {
                    Logger.e("report hot start error with parse json object");
                }
            }
        }
        int hbi;
        int minHbi;
        // Heartbeat precedence: a positive global interval in seconds wins, else the configured
        // "hbi", else 180 s.
        if (getCloudConfHBI() > 0) {
            hbi = getCloudConfHBI();
        } else {
            hbi = 180000;
        }
        if (QiLinTransGlobal.getCloudHeartbeatInterval() > 0) {
            minHbi = QiLinTransGlobal.getCloudHeartbeatInterval() * 1000;
        } else {
            minHbi = hbi;
        }
        // startTime must be set before the scheduler is built, because both its reports and
        // onEnterBackground measure from it.
        startTime = System.currentTimeMillis();
        // A new scheduler is built for each foreground session, seeded with the total so far so
        // its reports stay cumulative.
        scheduleUploadDurationTrans = new ScheduleUploadDurationTrans(minHbi, startTime, totalTime);
        scheduleUploadDurationTrans.uploadDuration();
        isEnterBackground = false;
        Logger.d("App enter foreground");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // enterForeground counts visible activities; the first start from zero marks the app
        // entering the foreground.
        if (enterForeground <= 0) {
            onEnterForeground();
        }
        // A negative enterBackground means an activity was stopped for a configuration change, and
        // its recreated instance repays that debt instead of adding a visible activity. Trace: A
        // starts (fg 1), rotation stops A (bg -1), the new A starts (bg 0, fg still 1), and Home
        // stops A (fg 0, background).
        if (enterBackground < 0) {
            enterBackground++;
        } else {
            enterForeground++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops caused by configuration changes are not counted as leaving, so rotating does not
        // report a background and a foreground.
        if (activity.isChangingConfigurations()) {
            enterBackground--;
        } else {
            enterForeground--;
            if (enterForeground <= 0) {
                onEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Lets other code record a hot-start report time, which suppresses another hot-start report
     * for 30 s.
     */
    public static void setUploadLastTime(long pLastTime) {
        uploadLastTime = pLastTime;
    }

    public void setUpload(boolean pUpload) {
        // The field is static, so the flag applies to every instance.
        isUpload = pUpload;
    }
}
