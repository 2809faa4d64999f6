package com.iqiyi.qilin.trans.net.data;

/**
 * ParseUploadData
 */
public class ParseUploadData {

    public static String parseData(String response, String key) {
        throw new UnsupportedOperationException("issue 10");
    }
}
