/* Stand-in for Kuaishou's monitor SDK OAID proxy (not served here). */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
