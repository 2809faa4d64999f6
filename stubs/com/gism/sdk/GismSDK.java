/*
 * Stand-in for the Gism (UC) attribution SDK, which is not served here.
 * Only the members this SDK calls; it records what it is handed in {@link #events} so a run can read it.
 */
package com.gism.sdk;

import com.gism.sdk.callback.onOaidGetCallback;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    public static final List<String> events = new ArrayList<>();

    public static void debug() {
    }

    public static void init(GismConfig config) {
        events.add("init:" + config.appID + "," + config.appName + "," + config.appChannel);
    }

    public static void onEvent(String event) {
        events.add(event);
    }

    public static void onLaunchApp() {
        events.add("launch");
    }

    public static void onExitApp() {
        events.add("exit");
    }

    /** No OAID service here: answers with an empty id. */
    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet("");
    }
}
