/*
 * Called once the needed permission is held by the app.
 */
package com.game.sdk.callback;

public interface PermissionCallback {
    void hasPermission();
}
