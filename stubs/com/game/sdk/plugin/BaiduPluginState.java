/*
 * Stand-in for the Baidu conversion plug-in (an ad SDK, not in this project): it records the events it is
 * handed in events.
 */
package com.game.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.ReadConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度转化上报。百度的上报通道（广告 SDK）不在本工程中，事件按顺序记在 events 里，
 * 每条是 {"event": 名称, "app_id", ...事件数据}；未配置（DJ_BAIDUID / DJ_BAIDUKEY）时什么都不记。
 */
public class BaiduPluginState {
    public static boolean initialized;
    public static final List<JSONObject> events = new ArrayList<>();
    private static boolean phoneStateGranted;

    /** 读取百度配置；配置齐全才算初始化，重复调用无副作用 */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        ReadConfig.getBaiDuInfo(context);
        initialized = YTAppService.baiduAppId != 0 && !TextUtils.isEmpty(YTAppService.baiduKey);
    }

    public static void activate(Context context) {
        sendEvent(context, "activate", new JSONObject());
    }

    public static void register(Context context) {
        sendEvent(context, "register", new JSONObject());
    }

    public static void purchase(Context context, float money, String realMoney) {
        try {
            sendEvent(context, "purchase", new JSONObject().put("money", money).put("real_money", realMoney));
        } catch (JSONException e) {
            Logger.msgAdvert("baidu purchase " + e.getMessage());
        }
    }

    public static void sendEvent(Context context, String event, JSONObject data) {
        if (!initialized) {
            Logger.msgAdvert("百度未初始化，不上报 " + event);
            return;
        }
        try {
            JSONObject record = new JSONObject(data.toString());
            record.put("event", event).put("app_id", YTAppService.baiduAppId).put("phone_state", phoneStateGranted);
            synchronized (events) {
                events.add(record);
            }
        } catch (JSONException e) {
            Logger.msgAdvert("baidu event " + e.getMessage());
        }
    }

    /** 记录读取手机状态权限的授权结果，之后的事件带上它 */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (android.Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                phoneStateGranted = grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
        }
    }
}
