/*
 * Turns the raw response string from a request into NetCallBack calls. handleResponse dismisses
 * the loading dialog if asked, reports empty input as a failure, and passes addlog responses
 * through unparsed. Otherwise it parses the JSON into a NetResult and compares its code with the
 * expected one. A failure with code -240 also clears the stored user and opens WarningActivity
 * with the server message.
 */
package com.game.sdk.domain.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.ui.WarningActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {

    /**
     * Prefers the server's message, shown long, over the fallback msg, shown short; a null context
     * only logs.
     */
    public static void showToast(Context context, String msg,
                                 NetResult result) {
        if (context == null) {
            Logger.msg("toast context 为null");
            return;
        }
        if (result != null && result.msg != null
                && !result.msg.equals("")) {
            Toast.makeText(context, result.msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleResponse(Context context, String taskCode, int code, String responseJson,
                                      Boolean isShowDialog, NetCallBack netCallBack, String tempUrl) {
        if (isShowDialog) {
            if (LoadingDialog.isShowing())
                LoadingDialog.dismiss();
        }

        // The literal string "null" counts as an empty body, and onNetFail receives null because
        // there is no parsed result.
        if (TextUtils.isEmpty(responseJson) || "null".equals(responseJson)) {
            Logger.msg(" taskCode : " + taskCode + " temp_url : " + tempUrl + " 请求结果为NULL");
            netCallBack.onNetFail(null);
            return;
        }

        // addlog responses are handed over raw in data, with no JSON parsing and no code check.
        if ("addlog".equals(taskCode)) {
            NetResult netResult = new NetResult();
            netResult.data = responseJson;
            netCallBack.onNetSuccess(netResult);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            NetResult netResult = new NetResult();
            netResult.parse(jsonObject);
            // code is the success code the caller expects; any other value fails and may trigger
            // the login-expired handling.
            if (netResult.code == code) {
                netCallBack.onNetSuccess(netResult);
            } else {
                netCallBack.onNetFail(netResult);
                handleLoginExpired(context, netResult);
            }
        } catch (JSONException e) {
            Logger.msg(" netResponseCommHandlerN JSONException  " + e.getMessage());
            netCallBack.onNetFail(null);
        } catch (Exception e) {
            Logger.msg(" netResponseCommHandlerN Exception  " + e.getMessage());
        }
    }

    private static void handleLoginExpired(Context context, NetResult netResult) {
        // On -240 the user info is cleared and WarningActivity starts with the message and code;
        // FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity context.
        if (netResult != null && netResult.code == -240) {
            YTSDKManager._outSdkClearUserInfo();
            Intent it = new Intent(context, WarningActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("msg", netResult.msg);
            it.putExtra("code", netResult.code);
            context.startActivity(it);
        }
    }
}
