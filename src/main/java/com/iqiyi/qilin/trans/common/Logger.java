/*
 * Static logger that filters messages by a numeric level, sends them to Logcat under one tag and
 * can append them to up to two files. Callers configure the level, paths and switches through the
 * static setters before logging. The user log file also starts an asynchronous upload once it
 * passes a size limit in kilobytes. That limit comes from QiLinTransGlobal, from decrypted cloud
 * constants or from a 3072 default. Every file write also depends on the write-permission flag
 * held in QiLinTransGlobal.
 */
package com.iqiyi.qilin.trans.common;

import android.os.AsyncTask;
import android.util.Log;

import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.net.log.LogUploadCallback;
import com.iqiyi.qilin.trans.net.log.LogUploadPostAsyncClient;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Logger {
    private static final String TAG = "QiLinTransLog";

    /**
     * Turns on the plain log file at logPath, independently of the upload file.
     */
    private static boolean isWriteToFile = false;

    /**
     * Turns on appending to userLogPath and the size-triggered upload.
     */
    private static boolean isUpload = false;

    private static String userLogPath;

    private static String logPath;

    /**
     * Starts at 0, which fails every level check, so nothing is logged until setLogLevel is called
     * with a value from 1 to 3.
     */
    private static int mLevel;

    public static void d(String msg) {
        // Debug messages pass only at level 1.
        if (null != msg && getLogLevel() < 2 && getLogLevel() > 0) {
            Log.d(TAG, msg);
            writeToFile(msg, "D");
        }
    }

    public static void d(String msg, Throwable tr) {
        // Either argument may be null. The throwable's toString is written as a second file line.
        if ((null != msg || null != tr) && getLogLevel() < 2 && getLogLevel() > 0) {
            Log.d(TAG, msg, tr);
            writeToFile(msg, "D");
            if (null != tr) {
                writeToFile(tr.toString(), "D");
            }
        }
    }

    private static boolean debug() {
        return mLevel <= Log.DEBUG;
    }

    public static void e(String msg) {
        // Errors pass at levels 1 through 3, the widest range of any method here.
        if (null != msg && getLogLevel() < 4 && getLogLevel() > 0) {
            Log.e(TAG, msg);
            writeToFile(msg, "E");
        }
    }

    public static void e(String msg, Throwable tr) {
        // Unlike the other two-argument methods, this one needs both the message and the throwable
        // to be non-null.
        if (null != msg && null != tr && getLogLevel() < 4 && getLogLevel() > 0) {
            Log.e(TAG, msg, tr);
            writeToFile(msg, "E");
            writeToFile(tr.toString(), "E");
        }
    }

    /**
     * Reads the encrypted cloud constants from shared preferences, decrypts them with the app id
     * and returns the "mls" entry. A missing string, a missing key or any exception returns -1,
     * which writeToFile treats as unset.
     */
    private static int getCloudConfMaxLogSize() {
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                cloudConfConstants = EncryptCloudConf.DecryptData(cloudConfConstants,
                        QiLinTransGlobal.getAppId());
                JSONObject object = new JSONObject(cloudConfConstants);
                if (object.has("mls")) {
                    return object.getInt("mls");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "get upload domain error");
        }
        return -1;
    }

    private static int getLogLevel() {
        return mLevel;
    }

    public static String getUserLogPath() {
        return userLogPath;
    }

    public static void i(String msg) {
        // Info messages pass at levels 1 and 2, the same range as warnings.
        if (null != msg && getLogLevel() < 3 && getLogLevel() > 0) {
            Log.i(TAG, msg);
            writeToFile(msg, "I");
        }
    }

    public static void i(String msg, Throwable tr) {
        if ((null != msg || null != tr) && getLogLevel() < 3 && getLogLevel() > 0) {
            Log.i(TAG, msg, tr);
            writeToFile(msg, "I");
            if (null != tr) {
                writeToFile(tr.toString(), "I");
            }
        }
    }

    /**
     * Returns the file if it already exists or if createNewFile succeeds. Otherwise it returns
     * null, including when creation throws.
     */
    private static File makeFilePath(String path) {
        File file = new File(path);
        String root = file.getParent();
        makeRootDirectory(root);
        try {
            if (!file.exists()) {
                if (file.createNewFile()) {
                    return file;
                }
            } else {
                return file;
            }
        } catch (Exception e) {
            Log.e(TAG, "create log file error", e);
            return null;
        }
        return null;
    }

    private static void makeRootDirectory(String filepath) {
        try {
            // A null parent, as for a bare file name, makes this constructor throw; the catch logs
            // the error and makeFilePath carries on.
            File file = new File(filepath);
            if (!file.exists()) {
                if (file.mkdirs()) {
                    Log.d(TAG, "create log path success");
                } else {
                    Log.d(TAG, "create log path failed");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "create path error", e);
        }
    }

    public static void setIsWriteToFile(boolean isWriteToFile) {
        Logger.isWriteToFile = isWriteToFile;
    }

    public static void setLogLevel(int level) {
        Logger.mLevel = level;
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static void setUpload(boolean isLogUpload) {
        Logger.isUpload = isLogUpload;
    }

    public static void setUserLogPath(String path) {
        userLogPath = path;
    }

    public static void w(String msg) {
        if (null != msg && getLogLevel() < 3 && getLogLevel() > 0) {
            Log.w(TAG, msg);
            writeToFile(msg, "W");
        }
    }

    public static void w(String msg, Throwable tr) {
        if ((null != msg || null != tr) && getLogLevel() < 3 && getLogLevel() > 0) {
            Log.w(TAG, msg, tr);
            writeToFile(msg, "W");
            if (null != tr) {
                writeToFile(tr.toString(), "W");
            }
        }
    }

    /**
     * Being static synchronized, concurrent callers append whole lines one after another. A null
     * file is skipped, and any I/O error is swallowed.
     */
    private static synchronized void writeLogToFile(File file, String msg,
            String level) {
        if (null == file) {
            return;
        }
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            Date date = new Date();
            String dateStr = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss:SSS").format(date);
            // Each line is the millisecond timestamp, the level letter and the message, separated
            // by single spaces.
            String line = dateStr + " " + level +  " " + msg;

            // Append mode keeps the earlier lines.
            FileWriter writer = new FileWriter(file, true);
            BufferedWriter output = new BufferedWriter(writer);
            output.write(line);
            output.newLine();
            output.close();
            writer.close();
        } catch (Exception e) {
        }
    }

    private static void writeToFile(String stack, String level) {
        // The upload file needs isUpload set, a userLogPath accepted by isValidStr, and write
        // permission from QiLinTransGlobal.
        if (isUpload && QiLinTransUtils.isValidStr(userLogPath) && QiLinTransGlobal.getHasWritePermission()) {
            File file = makeFilePath(userLogPath);
            final int minUploadSize = 3 * 1024;
            // Limits are in kilobytes. The cloud "mls" value is used when it is positive;
            // otherwise the limit is 3 * 1024 = 3072.
            int maxLogSizeServer = getCloudConfMaxLogSize();
            if (maxLogSizeServer <= 0) {
                maxLogSizeServer = minUploadSize;
            }
            // A positive global max size overrides the cloud value. With neither set, the
            // threshold is 3072 * 1024 = 3,145,728 bytes.
            int maxLogSize = QiLinTransGlobal.getMaxLogSize();
            if (maxLogSize <= 0) {
                maxLogSize = maxLogSizeServer;
            }
            // Past the threshold, an upload client starts on the shared thread pool and this call
            // goes on without waiting, so the new line is still appended below.
            if (null != file && file.length() > maxLogSize * 1024) {
                LogUploadPostAsyncClient client = new LogUploadPostAsyncClient(
                        new LogUploadCallback() {
                            @Override
                            public void addLogUploadCallback(String msg,
                                    boolean isUploadSuccess) {
                                try {
                                    if (isUploadSuccess) {
                                        Date date = new Date();
                                        String dateStr = new SimpleDateFormat(
                                                "yyyyMMddHHmmss")
                                                .format(date);

                                        // After a successful upload, a name built from the current
                                        // time is saved through setLogFileName, and then a file
                                        // with that relative name is deleted. Any exception here
                                        // is ignored.
                                        String oldFilePath = "qllog" + dateStr
                                                + ".log";
                                        SharedPreferenceManager.getInstance()
                                                .setLogFileName(oldFilePath);
                                        File oldFile = new File(oldFilePath);
                                        oldFile.delete();
                                    }
                                } catch (Exception e) {
                                }

                            }
                        });

                client.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }
            writeLogToFile(file, stack, level);
        }

        // The second file is written to logPath with no size limit and no upload, so one message
        // can land in both files.
        if (isWriteToFile && QiLinTransUtils.isValidStr(logPath)
                && QiLinTransGlobal.getHasWritePermission()) {
            File file = makeFilePath(logPath);
            writeLogToFile(file, stack, level);
        }
    }
}
