/* Stand-in for ByteDance AppLog's InitConfig (the AppLog SDK is not served here): holds the settings. */
package com.bytedance.applog;

public class InitConfig {
    public final String aid;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay;
    public boolean autoStart;
    public ILogger logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
