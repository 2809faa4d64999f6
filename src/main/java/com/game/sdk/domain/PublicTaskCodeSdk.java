/*
 * Passes a finished request's response to ResponseHandler along with a task code, a silent flag,
 * the callback and the task's url. If the originating BaseActivity has closed, it swaps in
 * YTSDKManager.getGameContext(), so the response is still handled and the callback still runs.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.content.Context;

import com.game.sdk.YTSDKManager;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.HttpRequestTask;
import com.game.sdk.domain.base.ResponseHandler;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;

import java.lang.ref.WeakReference;

public class PublicTaskCodeSdk extends HttpRequestTask {
    private NetCallBack callback;
    private String taskCode = "sdk";
    private boolean silent = false;
    /**
     * Held weakly so the task does not pin the activity until the response arrives.
     */
    private WeakReference<Context> contextRef = null;

    public PublicTaskCodeSdk(Context context, String taskcode, boolean silent, NetCallBack callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.taskCode = taskcode;
        this.silent = silent;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    protected void handleResponse(String response) {
        super.onPostExecute(response);

        // Only BaseActivity instances are checked, so if the weak reference was cleared, null
        // reaches ResponseHandler.
        Context context = contextRef.get();
        if (context instanceof BaseActivity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                // activity已经不存在了
                Logger.msg(activity.getLocalClassName() + "activity没了");
                context = YTSDKManager.getGameContext();
            }
        }
        ResponseHandler.handleResponse(context, taskCode, 1, response, silent, callback, url);
    }
}
