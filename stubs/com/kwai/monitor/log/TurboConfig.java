/* Stand-in for Kuaishou's monitor SDK TurboConfig (not served here): holds the settings. */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    public String appId;
    public String appName;
    public String appChannel;
    public OAIDProxy oaidProxy;
    public boolean enableDebug;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            config.oaidProxy = proxy;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
