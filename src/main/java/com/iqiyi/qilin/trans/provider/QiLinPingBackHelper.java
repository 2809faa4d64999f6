package com.iqiyi.qilin.trans.provider;

import com.iqiyi.qilin.trans.common.PingBackTransType;

/**
 * QiLinPingBackHelper
 */
public class QiLinPingBackHelper {

    public static QiLinPingBackHelper getInstance() {
        throw new UnsupportedOperationException("issue 10");
    }

    public void uploadPingBack(PingBackTransType type, String funcType, String key, String value, String val1, String val2, String retryNum) {
        throw new UnsupportedOperationException("issue 10");
    }
}
