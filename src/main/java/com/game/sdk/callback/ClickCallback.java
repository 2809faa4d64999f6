/*
 * Gets one of two outcomes from a prompt: cancel or confirm.
 */
package com.game.sdk.callback;

public interface ClickCallback {
    void cancel();
    void confirm();
}
