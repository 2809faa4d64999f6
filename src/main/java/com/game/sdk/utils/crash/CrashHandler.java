/*
 * Installs itself as the process-wide default uncaught-exception handler. For each crash it posts
 * the tag plus the stack trace as a {"log": …} JSON to the client-log endpoint, then passes the
 * exception on to the handler that was installed before it. init must run with the Application
 * first, because report does nothing without a context. report is static, so other code can also
 * send arbitrary log text through the same request.
 */
package com.game.sdk.utils.crash;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.ParamJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未捕获异常上报到 addclientlog 接口，然后交回原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final String tag;
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler(String tag) {
        this.tag = tag;
    }

    /**
     * Only the tag from the first call is kept; later calls return the same instance whatever tag
     * they pass.
     */
    public static synchronized CrashHandler getInstance(String tag) {
        if (instance == null) {
            instance = new CrashHandler(tag);
        }
        return instance;
    }

    public void init(Application application) {
        context = application;
        // Without this check, a second init would save this handler as previous, and
        // uncaughtException would then call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        report(context, tag + Log.getStackTraceString(throwable));
        // Delegating lets the earlier handler, usually the platform default, carry on with its
        // normal crash handling after the report is queued.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static void report(Context context, String log) {
        if (context == null) {
            return;
        }
        ParamJson params = new ParamJson();
        try {
            // If building the JSON fails, nothing is sent.
            params.setXx(new JSONObject().put("log", log).toString());
        } catch (JSONException e) {
            return;
        }
        SdkNetData.postJson(context, Constants.ADDCLIENTLOG, params, "addlog", true, false, new NetCallBack() {
            @Override
            public void onNetSuccess(NetResult result) {
                Logger.msg("日志上报完成 " + result.data);
            }

            @Override
            public void onNetFail(NetResult result) {
                Logger.msg("日志上报失败");
            }
        });
    }
}
