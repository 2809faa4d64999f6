package com.iqiyi.qilin.trans.provider;

import org.json.JSONObject;

/**
 * QiLinUploadHelper
 */
public class QiLinUploadHelper {

    public static QiLinUploadHelper getInstance() {
        throw new UnsupportedOperationException("issue 10");
    }

    public void uploadTrans(String transType, JSONObject params, boolean flag) {
        throw new UnsupportedOperationException("issue 10");
    }
}
