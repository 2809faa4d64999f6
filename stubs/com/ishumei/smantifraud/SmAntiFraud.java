/*
 * Stand-in for the Shumei device-fingerprint SDK (a remote service, not available here): create()
 * gives the device one random id; track() records what it is handed in events.
 */
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SmAntiFraud {
    public static final List<String> events = new ArrayList<>();
    private static String deviceId = "";

    public static class SmOption {
        public String organization, appId, publicKey, ainfoKey, area;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    public static void create(Context context, SmOption option) {
        if (deviceId.isEmpty()) {
            deviceId = "sm" + UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void track(String tag, String label, Object extra) {
        events.add(tag + ":" + label);
    }
}
