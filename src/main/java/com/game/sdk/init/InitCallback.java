/*
 * Receives the result of SDK initialisation, with a message on success or failure.
 */
package com.game.sdk.init;

public interface InitCallback {
    void onInitSuccess(String msg);
    void onInitFail(String msg);
}
