/*
 * Runs one SDK request on an AsyncTask worker thread and returns the response body as a String, or
 * null on failure. The argument count picks the path. Seven or more arguments mean a JSON request
 * through HttpDataImpl.postJson with encryption and compression flags. Fewer mean a form request
 * through getForm or postForm. The url field holds the last requested path.
 */
package com.game.sdk.domain.base;

import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.bean.NameValue;
import com.game.sdk.utils.DebugDevUtil;
import com.game.sdk.utils.Encrypt;
import com.game.sdk.utils.Logger;

import java.io.InputStream;
import java.util.List;

public class HttpRequestTask extends AsyncTask<Object, Integer, String> {

    protected String url;

    /**
     * Number of positional arguments in the JSON form; any call with at least this many is treated
     * as a JSON request.
     */
    private static final int DEFAULT_ARG_COUNT = 7;

    /**
     * @param params 0:Context, 1:url, 2:json, 3:encrypt, 4:compress, 5:decrypt, 6:uncompress
     */
    private String doEncryptedRequest(Object... params) {
        // Arguments are cast by position, so a wrong type, a wrong order or a null flag throws;
        // the exception is caught below and the result is null.
        try {
            Context context = (Context) params[0];
            url = (String) params[1];
            String json = (String) params[2];
            boolean encrypt = (Boolean) params[3];
            boolean compress = (Boolean) params[4];
            boolean decrypt = (Boolean) params[5];
            boolean uncompress = (Boolean) params[6];

            DebugDevUtil.setDebugData(context, url);
            InputStream isResult = HttpDataImpl.getInstance(context).postJson(url, json, encrypt, compress);
            if (isResult != null) {
                // The decrypt and uncompress flags tell Encrypt.readNetStream how to undo the
                // response transform, independently of the request flags.
                return Encrypt.readNetStream(isResult, decrypt, uncompress);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.msg("网路请求 ： " + e.getMessage());
        }
        return null;
    }

    /**
     * @param params 0:Context, 1:url, 2:List<NameValue>, 3:GET/POST
     */
    private String doFormRequest(Object... params) {
        try {
            Context context = (Context) params[0];
            url = (String) params[1];
            List<NameValue> nvps = (List<NameValue>) params[2];
            String tag = "POST";
            // The method argument is optional: with three arguments the request is a POST, and
            // only an exact "GET" selects getForm.
            if (params.length > 3) {
                tag = (String) params[3];
            }

            DebugDevUtil.setDebugData(context, url);
            InputStream isResult;
            if (tag.equals("GET")) {
                isResult = HttpDataImpl.getInstance(context).getForm(url, nvps);
            } else {
                isResult = HttpDataImpl.getInstance(context).postForm(url, nvps);
            }
            if (isResult != null) {
                return Encrypt.readFromNetStream(isResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.msg("网路请求 ： " + e.getMessage());
        }
        return null;
    }

    private boolean isEncryptedRequest(Object... params) {
        return params.length >= DEFAULT_ARG_COUNT;
    }

    protected String runRequest(Object... params) {
        // With the ROBOLECTRIC system property set, no request is made and an empty string is
        // returned.
        if (System.getProperty("ROBOLECTRIC") != null) return "";
        if (isEncryptedRequest(params))
            return doEncryptedRequest(params);
        else
            return doFormRequest(params);
    }

    @Override
    protected String doInBackground(Object... params) {
        return runRequest(params);
    }
}
