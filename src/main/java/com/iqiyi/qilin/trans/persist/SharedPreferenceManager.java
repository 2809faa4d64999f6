/*
 * Persists small string values for the library in Android SharedPreferences through a lazily
 * created shared instance. Values are split across three preference files: a constants file for
 * most settings, a session file for the session id, and a device id file for the start id. Every
 * accessor needs the Context given through setContext; until then getters return an empty string
 * and setters do nothing. Setters skip values that fail QiLinTransUtils.isValidStr and write with
 * apply.
 */
package com.iqiyi.qilin.trans.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import java.util.UUID;

public class SharedPreferenceManager {
    /**
     * Preference file names; the key "SessionId" lives only in the session file and "startId" only
     * in the device id file, so each getter must open the same file its setter used.
     */
    private static final String QiLinTransConstants = "com.iqiyi.qilin.trans.constants";
    private static final String QiLinTransSession = "com.iqiyi.qilin.trans.session";
    private static final String QiLinTransDeviceId = "com.iqiyi.qilin.trans.deviceId";
    private static SharedPreferenceManager sharedPreferenceManager;
    private Context context;

    private SharedPreferenceManager() {

    }

    /**
     * Double-checked creation: the unsynchronized check skips locking once the instance exists,
     * and the inner check stops two threads from each creating one.
     */
    public static SharedPreferenceManager getInstance() {
        if (sharedPreferenceManager == null) {
            synchronized (SharedPreferenceManager.class) {
                if (sharedPreferenceManager == null) {
                    sharedPreferenceManager = new SharedPreferenceManager();
                }
            }
        }
        return sharedPreferenceManager;
    }

    /**
     * Must be called before any other accessor; the stored Context is shared by every caller of
     * getInstance.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    // oaid
    public String getOAID() {
        if (context == null) {
            return "";
        }
        // A missing key yields the empty string, the same result as having no Context.
        return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("oaid", "");
    }

    public void setOAID(String oaid) {
        // Values that fail isValidStr are ignored, so these setters cannot clear or blank a stored
        // value.
        if (context == null || !QiLinTransUtils.isValidStr(oaid)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("oaid", oaid);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so an
        // immediate getOAID already sees the new value.
        editor.apply();
    }

    // file name
    public String getLogFileName() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("logFileName", "");
    }

    public void setLogFileName(String fileName) {
        if (context == null || !QiLinTransUtils.isValidStr(fileName)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("logFileName", fileName);
        editor.apply();
        Logger.d("set log file name success");
    }

    // sdp
    public void setEngineSDP(String sdp) {
        if (context == null || !QiLinTransUtils.isValidStr(sdp)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("sdp", sdp);
        editor.apply();
        Logger.d("set engine sdp success");
    }

    public String getEngineSDP() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("sdp", "");
    }

    // activate_app
    public void setActivateApp(String activateApp) {
        if (context == null || !QiLinTransUtils.isValidStr(activateApp)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("activateApp", activateApp);
        editor.apply();
    }

    public String getActivateApp() {
        if (context != null) {
            return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("activateApp", "");
        }
        return "";
    }

    // session id
    public void createSessionId() {
        // A session id is generated only when none is stored, so it survives restarts until the
        // preferences are cleared; it is 32 hex characters once dashes are removed.
        if (context == null) {
            return;
        }
        if (!QiLinTransUtils.isValidStr(getSessionId())) {
            String sessionId = UUID.randomUUID().toString().replaceAll("-", "");
            SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransSession, Context.MODE_PRIVATE)
                    .edit();
            editor.putString("SessionId", sessionId);
            editor.apply();
            Logger.d("generate session id success");
        }
    }

    public String getSessionId() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransSession, Context.MODE_PRIVATE).getString("SessionId", "");
    }

    /**
     * Unlike createSessionId, each call replaces the stored start id with a fresh one.
     */
    public void setStartId() {
        if (context == null) {
            return;
        }
        String startId = UUID.randomUUID().toString().replaceAll("-", "");
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransDeviceId, Context.MODE_PRIVATE).edit();
        editor.putString("startId", startId);
        editor.apply();
        Logger.d("setStartId success");
    }

    public String getStartId() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransDeviceId, Context.MODE_PRIVATE).getString("startId", "");
    }

    public void setCloudConfPenetrate(String conf) {
        if (context == null || !QiLinTransUtils.isValidStr(conf)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("cloudConfPenetrate", conf);
        editor.apply();
        Logger.d("set cloud Conf Penetrate success");
    }

    public void setPingBackPenetrate(String pingBackPenetrate) {
        if (context == null || !QiLinTransUtils.isValidStr(pingBackPenetrate)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("pingBackPenetrate", pingBackPenetrate);
        editor.apply();
        Logger.d("set ping back Penetrate success");
    }

    public void setUploadPenetrate(String uploadPenetrate) {
        if (context == null || !QiLinTransUtils.isValidStr(uploadPenetrate)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("uploadPenetrate", uploadPenetrate);
        editor.apply();
        Logger.d("set upload Penetrate success");
    }

    public String getCloudConfPenetrate() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("cloudConfPenetrate", "");
    }

    public String getPingBackPenetrate() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("pingBackPenetrate", "");
    }

    public String getUploadPenetrate() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("uploadPenetrate", "");
    }

    // Constants
    public void setCloudConfConstants(String conf) {
        if (context == null || !QiLinTransUtils.isValidStr(conf)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).edit();
        editor.putString("cloudConf", conf);
        editor.apply();
        Logger.d("setConstants cloudConf success");
    }

    public String getCloudConfConstants() {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(QiLinTransConstants, Context.MODE_PRIVATE).getString("cloudConf", "");
    }
}
