/*
 * Turns a cloud-configuration reply string into a CloudConfGlobal. parseData handles the top-level
 * keys, and parseUrlConfig handles the nested u object of endpoint strings. Three keys bypass the
 * holder and go straight to SharedPreferenceManager.
 */
package com.iqiyi.qilin.trans.net.data;

import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinTransHelper;

import org.json.JSONObject;

public class ParseCloudConf {
    /**
     * Each URL is copied only when its key exists, so a missing u object or sub-key keeps the
     * holder's empty-string default.
     */
    private void parseUrlConfig(JSONObject jsonObject, CloudConfGlobal confGlobal) throws Exception {
        if (jsonObject.has("u")) {
            JSONObject u = jsonObject.getJSONObject("u");
            if (u.has("cc")) {
                confGlobal.setCloudConfig(u.getString("cc"));
            }
            if (u.has("ul")) {
                confGlobal.setUpload(u.getString("ul"));
            }
            if (u.has("pb")) {
                confGlobal.setPingBack(u.getString("pb"));
            }
            if (u.has("lu")) {
                confGlobal.setLogUpload(u.getString("lu"));
            }
        }
    }

    public void parseData(String result, CloudConfGlobal confGlobal) throws Exception{
        // An invalid result string leaves confGlobal at its defaults.
        if (QiLinTransUtils.isValidStr(result)) {
            JSONObject jsonObject = new JSONObject(result);

            // c and m are required: getInt and getString throw when either is missing, and the
            // exception reaches the caller before any optional key is read.
            confGlobal.setCode(jsonObject.getInt("c"));
            confGlobal.setMsg(jsonObject.getString("m"));

            if (jsonObject.has("d")) {
                confGlobal.setDebugMode(jsonObject.getInt("d"));
                // A positive d turns SDK debug logging on as a side effect. A value of 0 or below
                // changes nothing here, so logging that was switched on earlier stays on.
                if (jsonObject.getInt("d") > 0) {
                    QiLinTransHelper.getInstance().setDebug(TransParam.LogLevel.LOG_DEBUG, true, "", true);
                }
            }
            // The optional keys are copied in order. If one has the wrong type, the exception
            // stops parsing, and the fields already set keep their new values.
            if (jsonObject.has("mls")) {
                confGlobal.setMaxLogSize(jsonObject.getInt("mls"));
            }
            if (jsonObject.has("sv")) {
                confGlobal.setSdkVersion(jsonObject.getString("sv"));
            }
            if (jsonObject.has("us")) {
                confGlobal.setUploadSwitch(jsonObject.getInt("us"));
            }
            if (jsonObject.has("ps")) {
                confGlobal.setPingBackSwitch(jsonObject.getInt("ps"));
            }
            if (jsonObject.has("ebl")) {
                confGlobal.setEventBlockList(jsonObject.getJSONArray("ebl"));
            }
            if (jsonObject.has("hbi")) {
                confGlobal.setHeartbeatInterval(jsonObject.getInt("hbi"));
            }
            if (jsonObject.has("mbi")) {
                confGlobal.setMinHeartbeatInterval(jsonObject.getInt("mbi"));
            }
            if (jsonObject.has("uli")) {
                confGlobal.setUploadMinInterval(jsonObject.getInt("uli"));
            }
            // These values are saved at once rather than kept in confGlobal, so they remain even
            // if a later key throws.
            if (jsonObject.has("cpp")) {
                SharedPreferenceManager.getInstance().setPingBackPenetrate(jsonObject.getString("cpp"));
            }
            if (jsonObject.has("edp")) {
                SharedPreferenceManager.getInstance().setUploadPenetrate(jsonObject.getString("edp"));
            }
            if (jsonObject.has("cpc")) {
                SharedPreferenceManager.getInstance().setCloudConfPenetrate(jsonObject.getString("cpc"));
            }

            // The URL settings are read last, so a failure above leaves them at their defaults.
            parseUrlConfig(jsonObject, confGlobal);
        }
    }
}
