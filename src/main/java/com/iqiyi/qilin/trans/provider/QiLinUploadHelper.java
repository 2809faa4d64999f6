/*
 * Checks an event before handing it to QiLinTransUploadManager. A name or parameter object that
 * fails the QiLinTransUtils checks is logged and dropped, and the caller gets no signal.
 */
package com.iqiyi.qilin.trans.provider;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.upload.QiLinTransUploadManager;

import org.json.JSONObject;

/**
 * 事件上报入口：检查事件名与参数后交给 QiLinTransUploadManager
 */
public class QiLinUploadHelper {
    private static final QiLinUploadHelper INSTANCE = new QiLinUploadHelper();

    public static QiLinUploadHelper getInstance() {
        return INSTANCE;
    }

    public void uploadTrans(String transType, JSONObject params, boolean isSuccess) {
        if (!QiLinTransUtils.judgeTransName(transType) || !QiLinTransUtils.judgeTransParam(params)) {
            Logger.e("upload trans " + transType + " refused: bad name or params");
            return;
        }
        // isSuccess is passed through unchanged.
        QiLinTransUploadManager.getInstance().uploadTrans(transType, params, isSuccess);
    }
}
