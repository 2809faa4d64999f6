/*
 * Holds process-wide SDK settings in static fields: identifiers, write permission, the log size
 * limit, cloud upload and heartbeat values, ping-back settings and an HTTP content object. Reads
 * go through static getters, but writes go through instance setters, so a caller must create an
 * instance to change any value. The constructor resets appId and httpContent for everything that
 * shares these fields. Logger reads the package-private write-permission and max-log-size getters
 * to decide whether to write files and when to upload.
 */
package com.iqiyi.qilin.trans.common;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiLinTransGlobal {
    public static final String QL_ACTIVATE_APP = "active_app";

    public static final String QL_START_APP = "start_app";

    /**
     * Stays null until setAppId is called. Logger passes it to the cloud-constant decryption.
     */
    private static String appId = null;

    /**
     * Defaults to false, which turns off every file write in Logger until
     * setHasWritePermission(true) is called.
     */
    private static boolean hasWritePermission = false;

    private static String channelId;

    /**
     * The default of -1 means unset, and Logger then falls back to the cloud or default limit. The
     * value is in kilobytes, since Logger multiplies it by 1024.
     */
    private static int maxLogSize = -1;

    private static String cloudConfUploadDomain;

    private static int cloudConfUploadSwitch = -1;

    private static int pingBackSwitch = 1;

    private static String pingBackStaticUrl;

    private static String pingBackStaticContext;

    private static String OAID;

    /**
     * Starts as an empty string rather than null, so the getter returns a non-null string before
     * setGenerateStartId is called.
     */
    private static String generateStartId = "";

    private static JSONObject httpContent = null;

    private static int minHeartbeatInterval;

    private static int heartbeatInterval;

    private static int uploadMinInterval;

    private static JSONArray cloudConfEventBlockList;

    /**
     * Creating any instance clears appId and httpContent for the whole process, because both
     * fields are static.
     */
    public QiLinTransGlobal() {
        appId = null;
        httpContent = null;
    }

    public static String getAppId() {
        return appId;
    }

    public void setAppId(String id) {
        appId = id;
    }

    public static String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channel) {
        channelId = channel;
    }

    public static JSONArray getCloudConfEventBlockList() {
        return cloudConfEventBlockList;
    }

    public void setCloudConfEventBlockList(JSONArray cloudConfEventBlockList) {
        QiLinTransGlobal.cloudConfEventBlockList = cloudConfEventBlockList;
    }

    public static String getCloudConfUploadDomain() {
        return cloudConfUploadDomain;
    }

    public void setCloudConfUploadDomain(String cloudConfUploadDomain) {
        QiLinTransGlobal.cloudConfUploadDomain = cloudConfUploadDomain;
    }

    public static int getCloudConfUploadSwitch() {
        return cloudConfUploadSwitch;
    }

    public void setCloudConfUploadSwitch(int cloudConfUploadSwitch) {
        QiLinTransGlobal.cloudConfUploadSwitch = cloudConfUploadSwitch;
    }

    public static int getCloudHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setCloudHeartbeatInterval(int interval) {
        heartbeatInterval = interval;
    }

    /**
     * Returns the value stored by setCloudUploadMinInterval.
     */
    public static int getCloudLogUploadMinInterval() {
        return uploadMinInterval;
    }

    public static int getCloudMinHeartbeatInterval() {
        return minHeartbeatInterval;
    }

    public void setCloudMinHeartbeatInterval(int cloudMinHeartbeatInterval) {
        minHeartbeatInterval = cloudMinHeartbeatInterval;
    }

    /**
     * Sets the value that Logger reads through getMaxLogSize. Values of 0 or less leave Logger on
     * the cloud or default limit.
     */
    public void setCloudMaxLogSize(int cloudMaxLogSize) {
        maxLogSize = cloudMaxLogSize;
    }

    public void setCloudUploadMinInterval(int interval) {
        uploadMinInterval = interval;
    }

    public static String getGenerateStartId() {
        return generateStartId;
    }

    public void setGenerateStartId(String generateStartId) {
        QiLinTransGlobal.generateStartId = generateStartId;
    }

    static boolean getHasWritePermission() {
        return hasWritePermission;
    }

    public void setHasWritePermission(boolean write) {
        hasWritePermission = write;
    }

    public static JSONObject getHttpContent() {
        return httpContent;
    }

    public void setHttpContent(JSONObject content) {
        httpContent = content;
    }

    static int getMaxLogSize() {
        return maxLogSize;
    }

    public static String getOAID() {
        return OAID;
    }

    public void setOAID(String oaid) {
        // A string that isValidStr rejects leaves any earlier OAID in place instead of clearing
        // it.
        if (QiLinTransUtils.isValidStr(oaid)) {
            OAID = oaid;
        }
    }

    public static String getPingBackStaticContext() {
        return pingBackStaticContext;
    }

    public void setPingBackStaticContext(String pingBackStaticContext) {
        QiLinTransGlobal.pingBackStaticContext = pingBackStaticContext;
    }

    public static String getPingBackStaticUrl() {
        return pingBackStaticUrl;
    }

    public void setPingBackStaticUrl(String pingBackStaticUrl) {
        QiLinTransGlobal.pingBackStaticUrl = pingBackStaticUrl;
    }

    public static int getPingBackSwitch() {
        return pingBackSwitch;
    }

    public void setPingBackSwitch(int pingBackSwitch) {
        QiLinTransGlobal.pingBackSwitch = pingBackSwitch;
    }
}
