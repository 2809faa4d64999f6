/*
 * Handed the ROM and device JSON built by RomInfoTask.
 */
package com.game.sdk.callback;

public interface RomInfoCallBack {
    void onSuccess(String romJson);
}
