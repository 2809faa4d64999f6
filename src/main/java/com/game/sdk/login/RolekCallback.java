/*
 * Untyped success and failure callback; receivers must cast the result object themselves.
 */
package com.game.sdk.login;

public interface RolekCallback {
    void onSuccess(Object result);
    void onFailure(Object result);
}
