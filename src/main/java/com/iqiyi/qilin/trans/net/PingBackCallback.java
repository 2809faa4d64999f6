/*
 * Receives each ping-back event name together with its string parameter map.
 */
package com.iqiyi.qilin.trans.net;

import java.util.Map;

public interface PingBackCallback {
    void addPingbackEventCallback(String event, Map<String, String> params);
}
