/*
 * Stand-in for ByteDance AppLog's game event reporter, which is not served here.
 * Only the members this SDK calls; it records what it is handed in {@link #events} so a run can read it.
 */
package com.bytedance.applog;

import java.util.List;

public class GameReportHelper {
    public static final List<String> events = AppLog.events;

    public static void onEventRegister(String method, boolean success) {
        events.add("register:" + method + "," + success);
    }

    public static void onEventLogin(String method, boolean success) {
        events.add("login:" + method + "," + success);
    }

    /**
     * Keeps only amount and success. AppLog reports every argument.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        events.add("purchase:" + amount + "," + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        events.add("create_role:" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        events.add("update_level:" + level);
    }
}
