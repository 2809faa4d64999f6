/*
 * Reads advertising_id from secure settings and throws IOException when it is absent or empty, so
 * callers never receive null.
 */
package com.iqiyi.qilin.trans.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

/**
 * 系统广告标识（Google 广告 ID，存于系统设置 advertising_id）；没有时抛出 IOException
 */
class AdvertisingIdClient {

    static String getAdvertisingIdInfo(Context context) throws IOException {
        String id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (id == null || id.isEmpty()) {
            throw new IOException("advertising id unavailable");
        }
        return id;
    }
}
