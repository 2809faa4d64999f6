/*
 * Public fields describing the device; the text fields start empty, while gpuMsg starts null.
 */
package com.game.sdk.bean;

/**
 * 设备信息
 */
public class DeviceMsg {
    public String imei = "";
    public String mac = "";
    public String uuid = "";
    public String oaid = "";
    public String androidId = "";
    public String userAgent = "";
    public String deviceInfo = "";
    public GlRendererInfo gpuMsg;
}
