/*
 * Sends periodic "duration" reports while the app is in the foreground, on its own single-thread
 * scheduler: the first tick comes 30 s after uploadDuration and later ones every intervalTime ms.
 * Each tick reports the cumulative foreground total and stores it, so ActivityLifecycleMonitor can
 * subtract it when the app goes to the background. setStopped(true) ends the schedule at the next
 * tick by shutting the executor down.
 */
package com.iqiyi.qilin.trans.monitor;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.provider.QiLinUploadHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class ScheduleUploadDurationTrans {
    /**
     * Volatile because the lifecycle thread sets it and the scheduler thread reads it.
     */
    private volatile boolean stopped = false;
    private int intervalTime;
    private long startTime;
    private long totalTime = 0;
    private long allTotalTime = 0;
    private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    ScheduleUploadDurationTrans(int pIntervalTime, long pStartTime, long pAllTotalTime) {
        startTime = pStartTime;
        intervalTime = pIntervalTime;
        allTotalTime = pAllTotalTime;
        // Until the first tick the last reported total is the one counted before this session, so
        // a background before that tick reports only this session as interval_time.
        totalTime = pAllTotalTime;
    }

    /**
     * 获取最近一次定时上报时的累计使用时间
     *
     * @return 时间
     */
    long getTotalTime() {
        return totalTime;
    }

    void setStopped(boolean pStopped) {
        stopped = pStopped;
    }

    void setTotalTime(long pTotalTime) {
        totalTime = pTotalTime;
    }

    /**
     * 数据上报定时任务
     */
    void uploadDuration() {
        // intervalTime must be positive, or scheduleAtFixedRate throws IllegalArgumentException.
        // The interval_time in each report is this configured period, not measured time.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    scheduledExecutorService.shutdown();
                } else {
                    try {
                        // Stored so onEnterBackground can subtract what has already been reported.
                        totalTime = (System.currentTimeMillis() - startTime) + allTotalTime;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("interval_time", String.valueOf(intervalTime));
                        jsonObject.put("total_time", String.valueOf((int) totalTime));
                        QiLinUploadHelper.getInstance().uploadTrans("duration", jsonObject, false);
                    } catch (Exception e) {
                        Logger.e("count use app time with json parsing error");
                    }
                }
            }
        }, 30 * 1000, intervalTime, TimeUnit.MILLISECONDS);
    }
}
