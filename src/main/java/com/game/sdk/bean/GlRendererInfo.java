/*
 * Immutable GPU description: renderer, vendor and version strings are set once in the constructor
 * and only read afterward.
 */
package com.game.sdk.bean;

/**
 * GPU 信息
 */
public class GlRendererInfo {
    private final String renderer;
    private final String vendor;
    private final String version;

    public GlRendererInfo(String renderer, String vendor, String version) {
        this.renderer = renderer;
        this.vendor = vendor;
        this.version = version;
    }

    public String getRenderer() {
        return renderer;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }
}
