/*
 * Opens the customer-service web page in FullwebViewActivity. When no context is given, it falls
 * back to the application context stored by init. The source set by the two-argument init appears
 * only in the log line and is cleared by logout.
 */
package com.game.sdk.qiyukf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.ui.FullwebViewActivity;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.Logger;

/**
 * 在线客服：H5 客服页（Constants.QYKFURL）在 FullwebViewActivity 打开
 */
public class CustomerService {
    private static Context appContext;
    private static String source = "";

    /**
     * Stores the application context, which outlives any activity; open needs this to have run
     * before it is called with a null context.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void init(Activity activity, String from) {
        init(activity);
        source = from;
    }

    public static void open(Context context, String from, String title) {
        if (context == null) {
            context = appContext;
        }
        Logger.msg("打开客服 " + from + " / " + source);
        Intent intent = new Intent(context, FullwebViewActivity.class);
        // Starting an activity from a context that is not an activity requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from", from);
        // The page address is the public base URL joined with the customer-service path.
        intent.putExtra("agreementUrl", Constants.URL_BASE_PUBLIC + Constants.QYKFURL);
        intent.putExtra("agreementname", title);
        context.startActivity(intent);
    }

    public static void logout() {
        source = "";
    }
}
