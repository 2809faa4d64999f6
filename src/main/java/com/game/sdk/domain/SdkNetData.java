/*
 * Wraps SDK requests in PublicTaskSDK tasks on YTAppService's thread pool. The JSON path adds the
 * public parameters under a tag, builds the body, and passes one encrypted flag for all four
 * encoding switches; the form path sends its list as given, without public parameters. Heartbeat,
 * user info and ad info requests are built on these two paths.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.AdvertCallback;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.ParamJson;
import com.game.sdk.utils.ParamsObjUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 公共接口请求
 */
public class SdkNetData {

    /**
     * JSON 请求：公共参数签名后发出；encrypted 为四个编码开关（加密、压缩、解密、解压）
     */
    public static void postJson(Context context, String path, ParamJson params, String tag,
                                boolean silent, boolean encrypted, NetCallBack callBack) {
        // This must run before buildParams so the public parameters end up in the sent body.
        ParamsObjUtil.setPublicParams(params, tag);
        new PublicTaskSDK(context, tag, silent, callBack).executeOnExecutor(YTAppService.threadPool, context, path,
                params.buildParams().toString(), encrypted, encrypted, encrypted, encrypted);
    }

    /**
     * 表单请求
     */
    public static void postForm(Context context, String path, List<NameValue> form, String tag, NetCallBack callBack) {
        // Form requests never get public parameters and are always created with silent set to
        // true.
        new PublicTaskSDK(context, tag, true, callBack).executeOnExecutor(YTAppService.threadPool, context, path, form);
    }

    /** 心跳 */
    public static void heart(Context context, NetCallBack callBack) {
        // The heartbeat sends only the public parameters, silently and with every encoding switch
        // on.
        postJson(context, Constants.HEARTBEAT, new ParamJson(), "heartbeat", true, true, callBack);
    }

    /** 登录后的用户信息 */
    public static void sdkUserInfoNet(Activity activity, NetCallBack callBack) {
        List<NameValue> form = new ArrayList<>();
        // With no user info the form is sent empty rather than skipped.
        if (YTAppService.userInfo != null) {
            form.add(new NameValue("mem_id", YTAppService.userInfo.mem_id));
            form.add(new NameValue("user_token", YTAppService.userInfo.user_token));
        }
        postForm(activity, Constants.URL_USER_INFO_SDK, form, "sdkUserInfo", callBack);
    }

    public static void getAdvertInfo(Context context, AdvertCallback callback) {
        // The short form passes silent as false.
        getAdvertInfo(context, false, callback);
    }

    /**
     * 广告配置：info 接口 data.ad_config（各阶段的转化类型数组与 platform）；失败时回调 (null, "")
     */
    public static void getAdvertInfo(Context context, boolean silent, final AdvertCallback callback) {
        ParamJson params = new ParamJson();
        // The request is told which info to return by the action in the xx field.
        params.setXx("{\"action\":\"advert\"}");
        postJson(context, Constants.GET_PTB_YXB_HB, params, "advert", silent, true, new NetCallBack() {
            @Override
            public void onNetSuccess(NetResult result) {
                JSONObject adConfig = null;
                try {
                    // result.data is raw text; an empty or non-object body throws and becomes
                    // null, and an object without ad_config also yields null.
                    adConfig = new JSONObject(result.data).optJSONObject("ad_config");
                } catch (JSONException e) {
                    adConfig = null;
                }
                // The platform is read from inside ad_config, and is "" when the key is missing or
                // the config is null.
                callback.onAllResult(adConfig, adConfig == null ? "" : adConfig.optString("platform"));
            }

            @Override
            public void onNetFail(NetResult result) {
                // A failed request reports the same (null, "") as unreadable data, so callbacks
                // cannot tell them apart.
                callback.onAllResult(null, "");
            }
        });
    }
}
