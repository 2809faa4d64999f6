/*
 * Returns one top-level field of an answer. An answer that isValidStr rejects gives an empty
 * result, a missing key also gives an empty result, and any other text that is not JSON throws.
 */
package com.iqiyi.qilin.trans.net.data;

import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import org.json.JSONObject;

/**
 * 读上报应答（JSON）的顶层字段；应答为空时为 ""
 */
public class ParseUploadData {

    public static String parseData(String response, String key) throws Exception {
        if (!QiLinTransUtils.isValidStr(response)) {
            return "";
        }
        return new JSONObject(response).optString(key);
    }
}
