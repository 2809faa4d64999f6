package com.iqiyi.qilin.trans.net.internal;

/**
 * EncryptCloudConf
 */
public class EncryptCloudConf {

    public static String DecryptData(String data, String key) {
        throw new UnsupportedOperationException("issue 10");
    }
}
