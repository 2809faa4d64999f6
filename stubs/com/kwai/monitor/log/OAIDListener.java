/* Stand-in for Kuaishou's monitor SDK OAID listener (not served here). */
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
