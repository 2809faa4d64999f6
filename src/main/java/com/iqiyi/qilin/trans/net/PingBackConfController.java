/*
 * Builds the pingback configuration request and picks the pingback server address. pingBackConf
 * fills a JSON object through generateRequest with the SDK version, device identifiers and network
 * type, plus a trans array holding one app description from generateTrans. pingBackConfUrl takes
 * the address from the in-memory cloud configuration first, then from the encrypted cloud
 * configuration cached in shared preferences, then from the built-in default.
 */
package com.iqiyi.qilin.trans.net;

import android.content.Context;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.net.data.CloudConfGlobal;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.utils.AppInfo;
import com.iqiyi.qilin.trans.utils.DeviceInfo;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingBackConfController {

    /**
     * 组装pingback配置请求内容
     * @param context 上下文
     * @param pJsonObject 待填充的数据,无效时新建
     * @return 请求内容
     * @throws Exception 组装异常
     */
    private static JSONObject generateRequest(final Context context, final JSONObject pJsonObject)
            throws Exception
    {

        JSONObject mJsonObject;
        // A valid object passed in is filled in place and returned; otherwise a new object is
        // used, so callers must take the return value.
        if (!QiLinTransUtils.isValidJSONObject(pJsonObject)) {
            mJsonObject = new JSONObject();
        } else {
            mJsonObject = pJsonObject;
        }

        mJsonObject.put("av", "1.0.5");
        mJsonObject.put("m", DeviceInfo.getMacAddress(context));

        // oid is always written, as an empty string when no valid OAID is available.
        if (QiLinTransUtils.isValidStr(QiLinTransGlobal.getOAID())) {
            mJsonObject.put("oid", QiLinTransUtils.nullToEmpty(QiLinTransGlobal.getOAID()));
        } else {
            mJsonObject.put("oid", "");
        }
        mJsonObject.put("nw", DeviceInfo.getAPNType(context));
        mJsonObject.put("mk", QiLinTransGlobal.getChannelId());

        // The raw IMEI is not sent. n carries its md5, or an empty string when no IMEI is
        // available.
        if (QiLinTransUtils.isValidStr(DeviceInfo.getImei(context))) {
            mJsonObject.put("n", QiLinTransUtils.md5(DeviceInfo.getImei(context)));
        } else {
            mJsonObject.put("n", "");
        }

        mJsonObject.put("w", DeviceInfo.getAndroidId(context));

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(generateTrans(context));

        mJsonObject.put("trans", jsonArray);

        return mJsonObject;
    }

    /**
     * 组装应用信息
     * @param context 上下文
     * @return JSONObject
     * @throws Exception 组装异常
     */
    private static JSONObject generateTrans (final Context context) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qlid", QiLinTransGlobal.getAppId());
        jsonObject.put("vn", AppInfo.getVersionName(context));
        jsonObject.put("pn", AppInfo.getPackageName(context));
        jsonObject.put("mua", DeviceInfo.getSystemModel());
        // vc is left out when the version code is 0 or negative, and is sent as a string
        // otherwise.
        if (AppInfo.getVersionCode(context) > 0) {
            jsonObject.put("vc", String.valueOf(AppInfo.getVersionCode(context)));
        }
        // dfp is the session id kept in shared preferences, added only when non-empty.
        String dfp = SharedPreferenceManager.getInstance().getSessionId();
        if (QiLinTransUtils.isValidStr(dfp)) {
            jsonObject.put("dfp", dfp);
        }
        // The app name is URL-encoded as UTF-8. If encoding fails, an is left out and the rest of
        // the object is still returned.
        try {
            jsonObject.put("an", URLEncoder.encode(AppInfo.getAppName(context), "utf-8"));
        } catch (Exception e) {
            Logger.e("url encoder encode app name error", e);
        }
        return jsonObject;
    }

    /**
     * 从本地缓存的云配置中读取pingback地址
     * @return String 没有时返回null
     */
    private static String getCloudConfDomain() {
        // The cached cloud configuration is stored encrypted and is decrypted with the app id as
        // key. The address is read from the pb key inside the u object.
        try {
            String sharePreferenceData = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(sharePreferenceData)) {
                String data = EncryptCloudConf.DecryptData(sharePreferenceData, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("u")) {
                    JSONObject jsonObjectU = jsonObject.getJSONObject("u");
                    if (jsonObjectU.has("pb")) {
                        return jsonObjectU.getString("pb");
                    }
                }
            }
        } catch (Exception e) {
            // Decryption errors, JSON errors and missing keys all fall back to null, which lets
            // pingBackConfUrl use another source.
            Logger.e("get shared preference url error");
        }
        return null;
    }

    /**
     * 生成pingback配置请求内容
     * @param context 上下文
     * @return JSONObject
     */
    public static JSONObject pingBackConf(final Context context)
    {
        JSONObject jsonObject = new JSONObject();
        // A null context returns an empty object without reading any device info.
        if (context != null) {
            try {
                // On failure the partly filled object may be returned, since generateRequest
                // writes into the same instance.
                jsonObject = generateRequest(context, jsonObject);
            } catch (Exception e) {
                Logger.e("generate ping back content failed");
            }
        }

        return jsonObject;
    }

    public static String pingBackConfUrl(CloudConfGlobal mConfGlobal)
    {
        // Later checks override earlier ones: first the static default, then the cached cloud
        // address, then mConfGlobal's value. An invalid string at either step keeps the previous
        // choice.
        String pingbackurl = StaticConstants.PINGBACK_SERVER_DOMAIN;
        String shareUrl = getCloudConfDomain();
        if (QiLinTransUtils.isValidStr(shareUrl)) {
            pingbackurl = shareUrl;
        }
        if (QiLinTransUtils.isValidStr(mConfGlobal.getPingBack())) {
            pingbackurl = mConfGlobal.getPingBack();
        }
        return pingbackurl;
    }
}
