package com.game.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import org.json.JSONObject;
import com.game.sdk.YTAppService;
import com.game.sdk.utils.ReadConfig;

/**
 * 百度转化上报
 */
public class BaiduPluginState {

    public static boolean initialized;

    /** 读取百度配置；配置齐全才算初始化，重复调用无副作用 */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        ReadConfig.getBaiDuInfo(context);
        initialized = YTAppService.baiduAppId != 0 && !TextUtils.isEmpty(YTAppService.baiduKey);
    }


    public static void activate(Context context) {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void register(Context context) {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void purchase(Context context, float money, String realMoney) {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void sendEvent(Context context, String event, JSONObject data) {
        throw new UnsupportedOperationException("issue 10");
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        throw new UnsupportedOperationException("issue 10");
    }
}
