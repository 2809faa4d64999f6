/*
 * Decides whether a result upload may be sent, picks the server domain and hands the post to a
 * background task. Two switches must both allow it: the "us" integer in the cloud config, which is
 * stored encrypted in shared preferences and decrypted with the app id, and the global switch held
 * by QiLinTransGlobal, where 0 vetoes the upload. The domain starts as the StaticConstants
 * default, is replaced by the cloud config "ul" value if present, and is replaced again by the
 * global domain if that is set. Each report raised by the HTTP client is forwarded to the
 * ping-back helper as an event.
 */
package com.iqiyi.qilin.trans.upload;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.PingBackTransType;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.net.HttpAsyncPostClient;
import com.iqiyi.qilin.trans.net.UploadTransCallback;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinPingBackHelper;

import org.json.JSONObject;

public class QiLinTransUploadManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread reading
     * outside the lock never sees a partly built instance.
     */
    private static volatile QiLinTransUploadManager qiLinTransUploadManagerInstance = null;

    /**
     * The lock is taken only while the instance is still null; later calls return the cached
     * instance without synchronizing.
     */
    public static QiLinTransUploadManager getInstance() {
        if (qiLinTransUploadManagerInstance == null) {
            synchronized (QiLinTransUploadManager.class) {
                if (qiLinTransUploadManagerInstance == null) {
                    qiLinTransUploadManagerInstance = new QiLinTransUploadManager();
                }
            }
        }
        return qiLinTransUploadManagerInstance;
    }

    /**
     * Decrypts the stored config and reads the string "ul" nested under the "u" object. It returns
     * null when the stored string is invalid, either key is missing, or decryption or JSON parsing
     * throws, so the caller keeps its fallback domain.
     */
    private String getCloudConfUploadDomain() {
        try {
            String cloudConfDataStr = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfDataStr)) {
                String cloudConfStr = EncryptCloudConf.DecryptData(cloudConfDataStr, QiLinTransGlobal.getAppId());
                JSONObject cloudJson = new JSONObject(cloudConfStr);
                if (cloudJson.has("u")) {
                    JSONObject urlJson = cloudJson.getJSONObject("u");
                    if (urlJson.has("ul")) {
                        return urlJson.getString("ul");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("get upload domain error");
        }
        return null;
    }

    /**
     * Uses the same decrypt-and-parse path as the domain lookup: "us" of 0 gives false, and any
     * other integer gives true. A missing key, an invalid stored string or any exception also
     * gives true, so uploading is on by default.
     */
    private boolean getCloudConfUploadSwitch() {
        try {
            String cloudConfDataStr = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfDataStr)) {
                String cloudConfStr = EncryptCloudConf.DecryptData(cloudConfDataStr, QiLinTransGlobal.getAppId());
                JSONObject cloudJson = new JSONObject(cloudConfStr);
                if (cloudJson.has("us")) {
                    return cloudJson.getInt("us") != 0;
                }
            }
        } catch (Exception e) {
            Logger.e("get upload switch error");
        }
        return true;
    }

    /**
     * Synchronized on the singleton, so concurrent callers read the switches and domain one at a
     * time. The network post itself runs on the AsyncTask pool, so this returns before the upload
     * finishes.
     */
    public synchronized void uploadTrans(String transType, JSONObject resultData, boolean isSuccess) {
        String isSuccessStr = "0";
        if (isSuccess) {
            isSuccessStr = "1";
        }
        // 读取cloud_conf配置上传开关，引擎配置开关和配置域名
        boolean cloudConfUploadSwitch = getCloudConfUploadSwitch();
        // The global value can only turn uploading off. For example, cloud "us":1 with global 0
        // means no upload, while a missing "us" with global 1 means upload.
        int uploadSwitch = QiLinTransGlobal.getCloudConfUploadSwitch();
        if (uploadSwitch == 0) {
            cloudConfUploadSwitch = false;
        }
        if (cloudConfUploadSwitch) {
            HttpAsyncPostClient httpAsyncPostClient;
            // Each report the client raises is passed through unchanged to the ping-back helper,
            // tagged as an event type.
            UploadTransCallback uploadTransCallback = new UploadTransCallback() {
                @Override
                public void addUploadTransCallback(String funcType, String key, String value, String val1, String val2, String retryNum) {
                    QiLinPingBackHelper.getInstance().uploadPingBack(PingBackTransType.TRANS_TYPE_EVENT, funcType, key, value, val1, val2, retryNum);
                }
            };
            httpAsyncPostClient = new HttpAsyncPostClient(uploadTransCallback);
            String domainStr = StaticConstants.ENGINE_SERVER_DOMAIN;
            // cloud_conf配置的域名优先于默认域名
            String uploadDomainStr = getCloudConfUploadDomain();
            if (QiLinTransUtils.isValidStr(uploadDomainStr)) {
                domainStr = uploadDomainStr;
            }
            // Checked last, so a valid global domain wins over both the cloud config domain and
            // the default.
            String uploadDomain = QiLinTransGlobal.getCloudConfUploadDomain();
            if (QiLinTransUtils.isValidStr(uploadDomain)) {
                domainStr = uploadDomain;
            }
            // 同时处理业务方设置的http参数
            JSONObject httpContentJSON = QiLinTransGlobal.getHttpContent();
            // A null or invalid parameter object is replaced by an empty one, so the client always
            // receives at least "{}".
            if (!QiLinTransUtils.isValidJSONObject(httpContentJSON)) {
                httpContentJSON = new JSONObject();
            }
            // Argument order is success flag, domain, trans type, result JSON, extra http params;
            // resultData must not be null here.
            httpAsyncPostClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isSuccessStr, domainStr, transType, resultData.toString(), httpContentJSON.toString());
        } else {
            // upload closed by the cloud_conf switch or the global switch
            Logger.d("upload trans is not allow by sdk");
        }
    }
}
