package com.iqiyi.qilin.trans;

import android.content.Context;
import org.json.JSONObject;
import com.iqiyi.qilin.trans.provider.QiLinTransHelper;

/**
 * QiLinTrans
 */
public class QiLinTrans {

    public static void setDebug(TransParam.LogLevel level, boolean upload, String logPath) {
        QiLinTransHelper.getInstance().setDebug(level, upload, logPath, false);
    }


    public static void init(Context context, String appId) {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void onResume() {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void uploadTrans(String transType) {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void uploadTrans(String transType, JSONObject params) {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void onDestroy() {
        throw new UnsupportedOperationException("issue 10");
    }
}
