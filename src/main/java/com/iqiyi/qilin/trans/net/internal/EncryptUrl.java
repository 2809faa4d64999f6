package com.iqiyi.qilin.trans.net.internal;

/**
 * EncryptUrl
 */
public class EncryptUrl {

    public static String EncryptData(String data, String key) {
        throw new UnsupportedOperationException("issue 10");
    }
}
