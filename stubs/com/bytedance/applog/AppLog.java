/*
 * Stand-in for ByteDance AppLog (TouTiao attribution), which is not served here.
 * Only the members this SDK calls; it records what it is handed in {@link #events} so a run can read it.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> events = new ArrayList<>();
    private static InitConfig config;
    private static IOaidObserver oaidObserver;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        events.add("init:" + initConfig.aid + "," + initConfig.channel);
    }

    /**
     * Stored and never called here. AppLog itself calls it with the loaded OAID.
     */
    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static void setUserUniqueID(String id) {
        events.add("uid:" + id);
    }

    public static void onResume(Activity activity) {
        events.add("resume");
    }

    public static void onPause(Activity activity) {
        events.add("pause");
    }

    public static String getSsid() {
        return config == null ? "" : "ssid-" + config.aid;
    }

    public static String getDid() {
        return config == null ? "" : "did-" + config.aid;
    }

    public static String getIid() {
        return config == null ? "" : "iid-" + config.aid;
    }
}
