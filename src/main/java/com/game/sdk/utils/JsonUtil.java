/*
 * Turns server JSON into display text and offers two small JSON helpers. buildDevice walks a
 * risk-check result in a fixed order: an optional IPv6 line, score and level, the per-item check
 * results, game info, then anti-cheat settings. It renders each known field as a Chinese label
 * plus its value, with lines separated by HTML <br/> tags. toJson packs alternating key/value
 * strings into a JSON object. isNull treats a missing key, a JSON null, the text "null" and an
 * empty value alike as absent.
 */
package com.game.sdk.utils;

import android.util.Log;

import com.game.sdk.YTAppService;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {


    /**
     * Returns "" when obj is null. Otherwise each section is written only when its object is
     * present, and optString fills in "" for an absent key, so that line still appears with an
     * empty value. The whole body sits in one try, so any exception ends the output early, but the
     * text built up to that point is still returned.
     */
    public static String buildDevice(JSONObject obj){
        StringBuilder mBuilder = new StringBuilder();
        try {
            if (obj != null){
                // Read from shared static state in YTAppService and written first, in its string
                // form, before any other line.
                if (YTAppService.sdkIPV6 != null){
                    mBuilder.append(YTAppService.sdkIPV6 + "<br/>");
                }
                mBuilder.append("总分：" + obj.optString("total_score") + "<br/>");
                mBuilder.append("等级：" + obj.optString("cheat_level") + "<br/>");
                JSONObject checkItems = obj.optJSONObject("check_items");
                // Each of the eleven check items is read with optJSONObject and then used
                // directly. If one item is absent, the next call on it throws, the catch below
                // logs it, and the result stops after the previous item's line.
                if (checkItems != null){
                    JSONObject installed_app = checkItems.optJSONObject("installed_app");
                    mBuilder.append("安装应用:加分：" + installed_app.optString("add") + "  作弊：" + installed_app.optString("is_cheat") );
                    mBuilder.append("<br/>");
                    JSONObject device_model = checkItems.optJSONObject("device_model");
                    mBuilder.append("设备型号:加分：" + device_model.optString("add") + "  作弊：" + device_model.optString("is_cheat"));
                    mBuilder.append("<br/>");
                    JSONObject os_version = checkItems.optJSONObject("os_version");
                    mBuilder.append("os:加分：" + os_version.optString("add") + "  作弊：" + os_version.optString("is_cheat"));
                    mBuilder.append("<br/>");
                    JSONObject has_sim_card = checkItems.optJSONObject("has_sim_card");
                    mBuilder.append("sim:加分：" + has_sim_card.optString("add") + "  作弊：" + has_sim_card.optString("is_cheat") );
                    mBuilder.append("<br/>");
                    JSONObject is_simulator = checkItems.optJSONObject("is_simulator");
                    mBuilder.append("模拟器:加分：" + is_simulator.optString("add") + "  作弊：" + is_simulator.optString("is_cheat"));
                    mBuilder.append("<br/>");
                    JSONObject is_rooted = checkItems.optJSONObject("is_rooted");
                    mBuilder.append("是否root:加分：" + is_rooted.optString("add") + "  作弊：" + is_rooted.optString("is_cheat"));
                    mBuilder.append("<br/>");
                    JSONObject anonymous_ip = checkItems.optJSONObject("anonymous_ip");
                    mBuilder.append("匿名IP:加分：" + anonymous_ip.optString("add") + "  作弊：" + anonymous_ip.optString("is_cheat"));
                    mBuilder.append("<br/>");
                    JSONObject reg_cnt_of_ip = checkItems.optJSONObject("reg_cnt_of_ip");
                    mBuilder.append("同IP注册总数（3个/分钟）:加分："+ reg_cnt_of_ip.optString("add")+"  作弊："+reg_cnt_of_ip.optString("is_cheat") );
                    mBuilder.append("<br/>");
                    JSONObject reg_cnt_of_deviceid = checkItems.optJSONObject("reg_cnt_of_deviceid");
                    mBuilder.append("同设备注册数（5个/天）:加分："+ reg_cnt_of_deviceid.optString("add")+"  作弊："+ reg_cnt_of_deviceid.optString("is_cheat"));
                    mBuilder.append("<br/>");
                    JSONObject device_info = checkItems.optJSONObject("device_info");
                    mBuilder.append("设备信息:加分："+ device_info.optString("add") +"  作弊："+device_info.optString("is_cheat") );
                    mBuilder.append("<br/>");
                    JSONObject network_type = checkItems.optJSONObject("network_type");
                    mBuilder.append("网络类型:加分："+ network_type.optString("add") + "  作弊："+ network_type.optString("is_cheat") );
                    // The double break ends the check-item block and leaves a blank line before
                    // the game-info section.
                    mBuilder.append("<br/><br/>");
                }
                JSONObject game_info = obj.optJSONObject("game_info");
                if (game_info != null){
                    mBuilder.append("游戏信息:");
                    mBuilder.append("<br/>");
                    mBuilder.append("游戏名称:" + game_info.optString("name"));
                    mBuilder.append("<br/>");
                    mBuilder.append("游戏类型:" + game_info.optString("classify"));
                    mBuilder.append("<br/>");
                    mBuilder.append("开启一键注册:" + game_info.optString("open_register_one"));
                    mBuilder.append("<br/>");
                    mBuilder.append("开启图片验证码:" + game_info.optString("open_pic_captcha"));
                    mBuilder.append("<br/>");
                }
                JSONObject anticheat_settings = obj.optJSONObject("anticheat_settings");
                if (anticheat_settings != null){
                    mBuilder.append("反作弊配置:");
                    mBuilder.append("<br/>");
                    mBuilder.append("黑名单IP:" + anticheat_settings.optString("blacklist_ips"));
                    mBuilder.append("<br/>");
                    mBuilder.append("黑名单设备:" + anticheat_settings.optString("blacklist_deviceids"));
                    mBuilder.append("<br/>");
                    mBuilder.append("白名单IP:" + anticheat_settings.optString("whitelist_ips"));
                    mBuilder.append("<br/>");
                    mBuilder.append("白名单设备:" + anticheat_settings.optString("whitelist_deviceids"));
                    mBuilder.append("<br/>");
                    mBuilder.append("指定的游戏ID:" + anticheat_settings.optString("open_anticheat_app_ids"));
                    mBuilder.append("<br/>");
                    mBuilder.append("匿名IP:" +anticheat_settings.optString("anonymous_ips"));
                    mBuilder.append("<br/>");
                    mBuilder.append("受限安卓设备:" + anticheat_settings.optString("limited_android_device_models"));
                    mBuilder.append("<br/>");
                    mBuilder.append("受限安卓系统:" + anticheat_settings.optString("limited_android_os_versions"));
                    mBuilder.append("<br/>");

                }
            }
        } catch (Exception e) {
            Log.e("catch","err", e);
        }
        return mBuilder.toString();
    }

    /** 由成对的键和值组成 JSON 文本，如 toJson("a", "1") 为 {"a":"1"} */
    public static String toJson(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            // Stepping by two pairs index i with i + 1, and the i + 1 bound drops a trailing key
            // that has no value, so toJson("a", "1", "b") still yields {"a":"1"}. A null value
            // removes that key instead of storing it.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                object.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // Any put failure throws away all pairs instead of returning a partial object.
            return "{}";
        }
        return object.toString();
    }

    /**
     * The checks run left to right and stop at the first true one. isNull(key) is true for a
     * missing key or a JSON null, so getString is reached only when the key exists. getString
     * returns the value's text form, so a non-string value such as 0 counts as present. A null
     * json is not caught here, because only JSONException is handled.
     */
    public static Boolean isNull(JSONObject json, String key){
        Boolean flag = false;
        try {
            if (json.isNull(key) || JSONObject.NULL == json.getString(key) || "null".equals(json.getString(key))||"".equals(json.getString(key))) {
                flag =  true;
            }
        } catch (JSONException e) {
            Log.e("catch","err: ",e);
        }
        return flag;
    }

}
