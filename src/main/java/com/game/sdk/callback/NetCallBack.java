/*
 * Handed the parsed server result on success or on failure.
 */
package com.game.sdk.callback;

import com.game.sdk.bean.NetResult;

public interface NetCallBack {
    void onNetSuccess(NetResult result);
    void onNetFail(NetResult result);
}
