/* Stand-in for Gism (UC) SDK's OAID callback (not served here). */
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
