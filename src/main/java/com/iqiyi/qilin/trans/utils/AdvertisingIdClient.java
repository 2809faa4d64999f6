package com.iqiyi.qilin.trans.utils;

import android.content.Context;

/**
 * AdvertisingIdClient
 */
public class AdvertisingIdClient {

    static Object getAdvertisingIdInfo(Context context) {
        throw new UnsupportedOperationException("issue 10");
    }
}
