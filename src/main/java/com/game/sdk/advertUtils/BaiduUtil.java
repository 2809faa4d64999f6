/*
 * Forwards activation, registration, role creation, purchase, OAID and permission results to
 * BaiduPluginState. Role creation and the OAID are packed into a JSONObject and sent through
 * sendEvent with a BaiduPluginEvent constant. The other events call dedicated BaiduPluginState
 * methods. JSON or send failures in the sendEvent paths are caught and logged, not rethrown.
 */
package com.game.sdk.advertUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.plugin.BaiduPluginEvent;
import com.game.sdk.plugin.BaiduPluginState;
import com.game.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * 百度广告
 */
public class BaiduUtil {

    //创角事件上报
    public static void createRoleAction(Activity activity, String roleName, String rolesdkId) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("roleName", roleName);
            jsonObj.put("rolesdkId", rolesdkId);
            BaiduPluginState.sendEvent(activity, BaiduPluginEvent.CREATE_ROLE_EVENT, jsonObj);
        } catch (Exception e) {
            Logger.msgAdvert("baidu->createRoleAction->出错");
            Log.e("err", "err", e.getCause());
        }
    }

    //充值事件上报
    public static void purchaseAction(Context context, float money, String orderId) {
        BaiduPluginState.purchase(context, money, orderId);
    }

    //注册事件上报
    public static void registerAction(Activity activity) {
        BaiduPluginState.register(activity);
    }

    //激活事件上报
    public static void activateAction(Activity context) {
        BaiduPluginState.activate(context);
    }

    public static void setBaiDuOaid(Context context, String oaid) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("oaid", oaid);
            BaiduPluginState.sendEvent(context, BaiduPluginEvent.SET_OAID_EVENT, jsonObj);
        } catch (Exception e) {
            Log.e("err", "err", e.getCause());
        }
    }

    /**
     * Forwards the whole result only when some entry equals READ_PHONE_STATE. The break makes it
     * forward at most once. For example, {CAMERA, READ_PHONE_STATE} forwards once at index 1,
     * while null arrays or a result without that permission forward nothing.
     */
    public static void baiduOnRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (!TextUtils.isEmpty(permissions[i]) && permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    Logger.msgAdvert("检测到READ_PHONE_STATE权限  所以准备回调广告");
                    BaiduPluginState.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
                    break;
                }
            }
        }
    }

}
