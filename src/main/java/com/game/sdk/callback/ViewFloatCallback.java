/*
 * Marker interface with no methods for float-view listeners.
 */
package com.game.sdk.callback;

public interface ViewFloatCallback {
}
