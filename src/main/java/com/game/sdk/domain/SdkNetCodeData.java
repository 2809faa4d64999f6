/*
 * Sends the announcement request and the ad log request. Each public method fills one ParamJson
 * field, then post adds the public parameters under the request's tag and runs a PublicTaskCodeSdk
 * on YTAppService's thread pool with all four flags turned on. The reply goes straight to the
 * caller's NetCallBack.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.ParamJson;
import com.game.sdk.utils.ParamsObjUtil;

/**
 * 公告与广告日志请求（应答交给游戏界面）
 */
public class SdkNetCodeData {

    private static void post(Context context, String path, ParamJson params, String tag, NetCallBack callBack) {
        // Public parameters must be added before buildParams, or the request body would lack them.
        ParamsObjUtil.setPublicParams(params, tag);
        new PublicTaskCodeSdk(context, tag, true, callBack).executeOnExecutor(YTAppService.threadPool, context, path,
                params.buildParams().toString(), true, true, true, true);
    }

    /** 公告；deviceInfo 作为 imei 发出 */
    public static void getNoticeData(Activity activity, String deviceInfo, NetCallBack callBack) {
        ParamJson params = new ParamJson();
        params.setImei(deviceInfo);
        post(activity, Constants.NOTICEDATA, params, "announcement", callBack);
    }

    /** 广告回传日志 */
    public static void submitAdLog(Context context, String json, NetCallBack callBack) {
        // The raw JSON text is sent unchanged as the xx field.
        ParamJson params = new ParamJson();
        params.setXx(json);
        post(context, Constants.ADCALLBACKLOG, params, "adCallbackLog", callBack);
    }
}
