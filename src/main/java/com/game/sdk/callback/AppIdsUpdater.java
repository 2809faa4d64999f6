/*
 * Is handed the OAID string once it is reported valid.
 */
package com.game.sdk.callback;

public interface AppIdsUpdater {
    void onIdsValid(String oaid);
}
