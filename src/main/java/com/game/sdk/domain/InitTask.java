/*
 * Handles the response to the init request. It records the announcement URL from the response data
 * into YTAppService.announceUrl, then reports success or failure to a NetCallBack based on the
 * parsed result code.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.HttpRequestTask;
import com.game.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InitTask extends HttpRequestTask {

    private NetCallBack callback;

    public InitTask(NetCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    /**
     * An empty response, a JSONException or a code other than 1 all end in onNetFail; only code 1
     * calls onNetSuccess.
     */
    protected void handleResponse(String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            //网络请求失败
            callback.onNetFail(null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // When the key is absent, announceUrl keeps any earlier value.
                if (jsonObject.has("data")) {

                    JSONObject data = jsonObject.optJSONObject("data");
                    // optJSONObject also returns null when data is JSON null or not an object,
                    // which clears the announcement.
                    if (data == null) {
                        // 代表公告为空
                        YTAppService.announceUrl = "";
                    } else {
                        YTAppService.announceUrl = data.optString("announce");
                    }

                }
                NetResult netResult = new NetResult();
                netResult.parse(jsonObject);
                if (netResult.code == 1) {
                    //初始化成功
                    callback.onNetSuccess(netResult);
                } else {
                    //初始化失败
                    callback.onNetFail(netResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.msg("初始化异常：" + e.getMessage());
                callback.onNetFail(null);
            }
        }
    }
}
