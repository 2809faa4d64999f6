/*
 * Applies log settings to Logger: the level, the upload flag and, when a directory is given, file
 * logging with a timestamped name.
 */
package com.iqiyi.qilin.trans.provider;

import android.text.TextUtils;

import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.common.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志设置
 */
public class QiLinTransHelper {
    private static final QiLinTransHelper INSTANCE = new QiLinTransHelper();

    public static QiLinTransHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param logPath 日志目录，为空时不写文件
     * @param cloud   由云端配置打开
     */
    public void setDebug(TransParam.LogLevel level, boolean upload, String logPath, boolean cloud) {
        // Mapping: LOG_CLOSE gives 0, LOG_DEBUG gives 1, LOG_INFO gives 2 and LOG_ERROR gives 3.
        Logger.setLogLevel(level == TransParam.LogLevel.LOG_CLOSE ? 0 : level.ordinal() + 1);
        Logger.setUpload(upload);
        // An empty path leaves the file settings as they were; it does not turn file logging off.
        if (!TextUtils.isEmpty(logPath)) {
            Logger.setIsWriteToFile(true);
            Logger.setUserLogPath(logPath);
            // Each call makes a new file name, and the US locale keeps the digits ASCII.
            Logger.setLogPath("qllog" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log");
        }
        Logger.d("setDebug level=" + level + " cloud=" + cloud);
    }
}
