/*
 * Fills code, message and data from a server reply.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回结果：code、msg、data
 */
public class NetResult {
    public int code;
    public String msg;
    /** data 的原文（对象、数组或字符串），没有时为 "" */
    public String data = "";

    public void parse(JSONObject jsonObject) throws JSONException {
        code = jsonObject.optInt("code");
        // The message falls back to the "message" key when "msg" is absent; a missing "code" reads
        // as 0.
        msg = jsonObject.has("msg") ? jsonObject.optString("msg") : jsonObject.optString("message");
        // Missing or JSON-null data both become "", so callers never see null here.
        data = jsonObject.isNull("data") ? "" : jsonObject.optString("data");
    }
}
