/*
 * Builds the upload payload for one event inside the caller's JSON object, which is changed in
 * place and returned. The event name goes under e, and params are split into known fields and
 * extra fields.
 */
package com.iqiyi.qilin.trans.net.data;

import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class GenerateUploadData {
    /**
     * Keys that QiLinTransUtils.classHasMember matches against TransParam go to u_<key>,
     * URL-encoded. All other keys are gathered as strings into one JSON object, which is stored
     * URL-encoded under u_extra. For example, a known key k with value "a b" becomes u_k = "a+b".
     * The p entry is removed only when params is valid; otherwise the object comes back untouched.
     */
    private static JSONObject combinationData(JSONObject eventDataJSON, JSONObject params) throws Exception {
        if (QiLinTransUtils.isValidJSONObject(params)) {
            JSONObject extraParams = new JSONObject();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!QiLinTransUtils.classHasMember(key, new TransParam())) {
                    extraParams.put(key, params.get(key).toString());
                } else {
                    String value = params.get(key).toString();
                    eventDataJSON.put("u_"+key, URLEncoder.encode(value, "utf-8"));
                }
            }

            if (QiLinTransUtils.isValidJSONObject(extraParams)) {
                eventDataJSON.put("u_extra", URLEncoder.encode(extraParams.toString(), "utf-8"));
            }

            eventDataJSON.remove("p");
        }

        return eventDataJSON;
    }

    public static JSONObject generateData(String eventName, JSONObject params, JSONObject eventDataJSON) throws Exception {
        // An invalid name leaves any e already in the object as it was.
        if (QiLinTransUtils.isValidStr(eventName)) {
            eventDataJSON.put("e", eventName);
        }

        return combinationData(eventDataJSON, params);
    }
}
