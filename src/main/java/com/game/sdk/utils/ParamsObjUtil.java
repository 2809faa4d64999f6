/*
 * Fills a ParamJson with the request fields shared by every call and signs them. setPublicParams
 * copies device, user, version and channel values from YTAppService static state and derives a
 * time-based API token for the given tag. It then normalizes the passthrough xx field and builds
 * the query string from ParamJson. The key computed from that string is stored both in the params
 * and in YTAppService.
 */
package com.game.sdk.utils;

import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.SdkIPV6;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsObjUtil {
	/**
	 * Null or empty input becomes "{}", and valid JSON is re-serialized in compact form. Text that
	 * cannot be parsed becomes "", so it is still signed as an empty value.
	 */
	private static String normalizeJson(String src) {
		try {
			JSONObject jo;
			if (TextUtils.isEmpty(src)) {
				jo = new JSONObject();
			} else {
				jo = new JSONObject(src);
			}

			Logger.msg("XX字段 ：： " + jo.toString());
			return jo.toString();

		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void setPublicParams(ParamJson params, String tag) {

		params.setAppid(YTAppService.appId);

		if(YTAppService.sdkConfig != null) {
			// For the announcement tag the imei setter is skipped, so params keeps whatever imei
			// it already held.
			if(!"announcement".equals(tag)) {
				params.setImei(YTAppService.sdkConfig.imei);
			}
			params.setDeviceinfo(YTAppService.sdkConfig.deviceInfo);
			params.setUserua(YTAppService.sdkConfig.userAgent);
			params.setAndroidid(YTAppService.sdkConfig.androidId);
			params.setMac(YTAppService.sdkConfig.mac);
			params.setUUID(YTAppService.sdkConfig.uuid);
			params.setOaid(YTAppService.sdkConfig.oaid);
		} else {
			params.setImei("");
			params.setDeviceinfo("");
			params.setUserua("");
			params.setAndroidid("");
			params.setMac("");
			params.setUUID("");
			params.setOaid("");
		}

		if (YTAppService.deviceData != null) {
			params.setDeviceData(YTAppService.deviceData);
		}
		if (YTAppService.userInfo != null) {
			params.setUserid(YTAppService.userInfo.mem_id);
			params.setUser_token(YTAppService.userInfo.user_token);
		}
		// Version strings are read from config only when empty, then cached in YTAppService for
		// later calls.
		if (TextUtils.isEmpty(YTAppService.version)) {
			YTAppService.version = ReadConfig.getGameVersion(YTSDKManager.getGameContext());
		}
		if (TextUtils.isEmpty(YTAppService.sdkVersion)) {
			YTAppService.sdkVersion = ReadConfig.getGameSdkVersion(YTSDKManager.getGameContext());
		}
		params.setVersion(YTAppService.version);
		params.setVersion_sdk(YTAppService.sdkVersion);
        params.setFrom(ParamJson.ANDROID + "");
        params.setAgentgame(YTAppService.agentId);
        params.setCode(DataSafeUtil.code + "");// code

        params.setClient_id(YTAppService.clientId + "");

		params.setA1(YTAppService.roleName);

		params.setIpv6(SdkIPV6.IPV6);

		String api_token = DataSafeUtil.getApiToken(tag, System.currentTimeMillis(),
				YTAppService.clientKey);
		params.setApi_token(api_token);
		params.setIpaddrid("");

		// xx must be normalized before getParamsString, and every setter must run before the key
		// is derived, because the key covers only that string. androidid, mac, version_sdk and
		// pay_token are not part of it.
		params.setXx(normalizeJson(params.getXx()));
		String params_string = params.getParamsString();
		String params_key = DataSafeUtil.getIdentifyKey(params_string, YTAppService.clientKey);

		// The signed string and its key are also stored in YTAppService.signedParams and paramsKey,
		// overwriting their previous values on every call.
		YTAppService.signedParams = params_string;
		YTAppService.paramsKey = params_key;
		params.setParams_key(params_key);
	}
}
