/*
 * Receives the PayConfig once payment settings are loaded.
 */
package com.game.sdk.pay;

public interface PayInfoListener {
    void onPayInfoLoaded(PayConfig payConfig);
}
