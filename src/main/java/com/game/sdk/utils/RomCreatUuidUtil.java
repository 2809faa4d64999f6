/*
 * Returns a per-install identifier. It reads the value from a private preferences file and, when
 * that value is absent or empty, creates a random UUID and stores it for later calls.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备 UUID：第一次生成后保存，之后一直使用同一个
 */
public class RomCreatUuidUtil {
    /**
     * synchronized so that two first callers on different threads cannot each generate and store a
     * different UUID.
     */
    public static synchronized String getMyuuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.UUID_CATILOGUE, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
