/*
 * Holds one parsed cloud-configuration reply. ParseCloudConf.parseData fills it through the
 * package-private setters, and callers read it through the public getters. The constructor sets
 * every int to -1 and every string to empty, so a field the reply omitted can be told apart from a
 * received value. eventBlockList starts as an empty array rather than null. Only setRequestId and
 * setUpload are public, so those two can also be set from outside the package; the parser never
 * fills requestId.
 */
package com.iqiyi.qilin.trans.net.data;

import org.json.JSONArray;

public class CloudConfGlobal {
    /**
     * Reply status from the required c key; it stays -1 until parsed.
     */
    private int code;
    private String msg;
    private String cloudConfig;
    private String upload;
    private String pingBack;
    private String logUpload;
    private int debugMode;
    private int maxLogSize;
    private String sdkVersion;
    private int uploadSwitch;
    private int pingBackSwitch;
    /**
     * Filled from ebl; a new array replaces the old one rather than being merged into it.
     */
    private JSONArray eventBlockList;
    /**
     * Filled from hbi, mbi and uli; this class fixes no unit, and -1 means the value was not
     * received.
     */
    private int heartbeatInterval;
    private int minHeartbeatInterval;
    private int uploadMinInterval;
    private String requestId;

    public CloudConfGlobal() {
        code = -1;
        msg = "";
        cloudConfig = "";
        upload = "";
        pingBack = "";
        logUpload = "";
        debugMode = -1;
        maxLogSize = -1;
        sdkVersion = "";
        uploadSwitch = -1;
        pingBackSwitch = -1;
        eventBlockList = new JSONArray();
        heartbeatInterval = -1;
        minHeartbeatInterval = -1;
        uploadMinInterval = -1;
        requestId = "";
    }

    public String getCloudConfig() {
        return cloudConfig;
    }

    /**
     * Set from u.cc by parseUrlConfig, in the same way as upload, pingBack and logUpload.
     */
    void setCloudConfig(String cloudConfig) {
        this.cloudConfig = cloudConfig;
    }

    public int getCode() {
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }

    @Deprecated
    public int getDebugMode() {
        return debugMode;
    }

    /**
     * Stored as received; parseData also switches debug logging on when the value is above 0.
     */
    void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public JSONArray getEventBlockList() {
        // Returns the stored array itself, so a caller's changes to it show up in this object.
        return eventBlockList;
    }

    void setEventBlockList(JSONArray eventBlockList) {
        this.eventBlockList = eventBlockList;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    @Deprecated
    public String getLogUpload() {
        return logUpload;
    }

    void setLogUpload(String logUpload) {
        this.logUpload = logUpload;
    }

    /**
     * Returns the maxLogSize field, which also backs setMaxLogSize. Both names refer to the same
     * value, sent as "mls".
     */
    public int getMaxLogSize() {
        return maxLogSize;
    }

    void setMaxLogSize(int maxLogSize) {
        this.maxLogSize = maxLogSize;
    }

    public int getMinHeartbeatInterval() {
        return minHeartbeatInterval;
    }

    void setMinHeartbeatInterval(int minHeartbeatInterval) {
        this.minHeartbeatInterval = minHeartbeatInterval;
    }

    public String getMsg() {
        return msg;
    }

    void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPingBack() {
        return pingBack;
    }

    void setPingBack(String pingBack) {
        this.pingBack = pingBack;
    }

    public int getPingBackSwitch() {
        return pingBackSwitch;
    }

    void setPingBackSwitch(int pingBackSwitch) {
        this.pingBackSwitch = pingBackSwitch;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public int getUploadMinInterval() {
        return uploadMinInterval;
    }

    void setUploadMinInterval(int uploadMinInterval) {
        this.uploadMinInterval = uploadMinInterval;
    }

    public int getUploadSwitch() {
        return uploadSwitch;
    }

    void setUploadSwitch(int uploadSwitch) {
        this.uploadSwitch = uploadSwitch;
    }
}
