/*
 * Handed the JSON text of a successful real-name check.
 */
package com.game.sdk.callback;

public interface RealNameCallback {
    void onRealSuccess(String json);
}
