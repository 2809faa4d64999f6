/*
 * Builds a ping-back from the base content returned by PingBackConfController and adds one
 * upload's result under short keys. It posts the result on the shared AsyncTask thread pool, so
 * the caller is not blocked. The address comes from PingBackConfController and a new
 * CloudConfGlobal.
 */
package com.iqiyi.qilin.trans.provider;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.PingBackTransType;
import com.iqiyi.qilin.trans.net.HttpConf;
import com.iqiyi.qilin.trans.net.PingBackConfController;
import com.iqiyi.qilin.trans.net.PingBackPostAsyncClient;
import com.iqiyi.qilin.trans.net.data.CloudConfGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报结果的 pingback：设备与应用信息加上这次上报的结果，发往 pingback 地址
 */
public class QiLinPingBackHelper {
    private static final QiLinPingBackHelper INSTANCE = new QiLinPingBackHelper();

    public static QiLinPingBackHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param code     上报结果码
     * @param msg      结果信息
     * @param response 上报应答
     * @param transType 事件名
     * @param reqId    请求 id
     * @param startId  启动 id
     */
    public void uploadPingBack(PingBackTransType type, String code, String msg, String response,
                               String transType, String reqId, String startId) {
        JSONObject content = PingBackConfController.pingBackConf(QiLinTrans.getContext());
        // Example: type TRANS_TYPE_EVENT with code "200" adds "t":"TRANS_TYPE_EVENT" and
        // "code":"200" beside the base fields.
        try {
            content.put("t", type.name()).put("code", code).put("msg", msg).put("res", response)
                    .put("e", transType).put("rid", reqId).put("sid", startId);
        } catch (JSONException e) {
            Logger.e("ping back content error", e);
            // A failed put drops the ping-back rather than send partial content.
            return;
        }
        String url = PingBackConfController.pingBackConfUrl(new CloudConfGlobal());
        // A null callback is passed, so no result comes back here.
        new PingBackPostAsyncClient(null, new HttpConf()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, content.toString());
    }
}
