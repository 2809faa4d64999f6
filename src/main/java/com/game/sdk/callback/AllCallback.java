/*
 * Receives one result of any type; SdkIPV6 passes a string.
 */
package com.game.sdk.callback;

public interface AllCallback {
    void onAllResult(Object result);
}
