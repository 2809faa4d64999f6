/*
 * Stand-in for Kuaishou's monitor SDK (TurboAgent), which is not served here.
 * Only the members this SDK calls; it records what it is handed in {@link #events} so a run can read it.
 */
package com.kwai.monitor.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    public static final List<String> events = new ArrayList<>();
    private static OAIDListener oaidListener;

    public static void init(TurboConfig config) {
        events.add("init:" + config.appId + "," + config.appName + "," + config.appChannel);
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        oaidListener = listener;
    }

    public static void unRegisterOAIDListener() {
        oaidListener = null;
    }

    public static void onAppActive() {
        events.add("active");
    }

    public static void onRegister() {
        events.add("register");
    }

    public static void onPay(float money) {
        events.add("pay:" + money);
    }

    public static void onGameCreateRole(String roleName) {
        events.add("create_role:" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        events.add("upgrade_role:" + level);
    }

    public static void onPageResume() {
        events.add("resume");
    }

    public static void onPagePause() {
        events.add("pause");
    }
}
