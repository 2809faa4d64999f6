/*
 * Reports whether leaving the game succeeded or failed, with a message.
 */
package com.game.sdk.callback;

public interface GameOutCallback {
    void onSuccess(String msg);
    void onFail(String msg);
}
