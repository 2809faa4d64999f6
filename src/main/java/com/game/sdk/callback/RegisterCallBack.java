/*
 * Receives a type plus four string parameters through jsCallBack.
 */
package com.game.sdk.callback;

public interface RegisterCallBack {
    void jsCallBack(String type, String param1, String param2, String param3, String param4);
}
