/*
 * Sends the SDK's HTTP requests to paths under Constants.URL_BASE_PUBLIC and tracks the session
 * cookies the server hands out. Each public method prefixes the relative path with that base, gets
 * a prepared connection from HttpConnector.openConnection, adds headers and cookies, connects, and
 * writes any body. It returns the response stream on status 200, or null otherwise. Cookie state
 * lives in static fields shared by all callers: storeInitCookie captures HUOSHUID from the init
 * response for later requests, and storeVerifyCookie captures a separate value from the
 * verification image for the checkVerify request.
 */
package com.game.sdk.domain.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.bean.NameValue;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.Encrypt;
import com.game.sdk.utils.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpDataImpl {

    /**
     * Session value from the Set-Cookie of /sdk/init.php. It is null until init succeeds, is
     * cleared at the start of each init call, and is sent as a HUOSHUID cookie by later requests.
     */
    public static String huoshuid = null;

    /**
     * Static and overwritten on every getInstance call, so all requests use the Context of the
     * most recent caller.
     */
    private static Context context;

    private static HttpDataImpl instance;

    private HttpDataImpl(Context mContext) {
        context = mContext;
    }

    /**
     * Creates the single instance lazily; on every call it also replaces the stored Context, even
     * when the instance already exists.
     */
    public static HttpDataImpl getInstance(Context mContext) {
        if (instance == null) {
            instance = new HttpDataImpl(mContext);
        }
        context = mContext;
        return instance;
    }

    private static final String TAG = "GetDataImpl";

    /**
     * 拼接请求参数
     */
    private String assemblyParam(List<NameValue> parms) throws UnsupportedEncodingException {
        // Builds name=value pairs joined by &, URL-encoding only the value with UTF-8, e.g. [a=1,
        // b="x y"] gives a=1&b=x+y. Null entries are skipped, but the separator depends on the
        // index, not on what follows. A null or empty list yields an empty string.
        StringBuilder paramString = new StringBuilder();
        if (parms != null) {
            for (int i = 0; i < parms.size(); i++) {
                NameValue param = parms.get(i);
                if (param != null) {
                    paramString.append(param.getName());
                    paramString.append("=");
                    // String.valueOf turns a null value into the text null before it is encoded.
                    paramString.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    if (i < parms.size() - 1) {
                        paramString.append("&");
                    }
                }
            }
        }
        return paramString.toString();
    }


    /**
     * 注册获取验证码需要
     */
    private static String registerCookie = null;


    /**
     * JSESSIONID value that setInitCookie sends for BASEHOST URLs whenever it is non-null.
     */
    private static String jSessionId = null;

    // 设置访问网页时需要先获取的cookie
    private void setInitCookie(String url, HttpURLConnection conn) {
        // 如果是获取验证码，设置cookie获取成功的cookie

        if ((Constants.URL_BASE_PUBLIC + "/index.php/Web/Api/checkVerify").equals(url)) {
            // checkVerify must carry the cookie captured with the verification image, not the init
            // session, so it is matched by exact URL first. A null registerCookie is sent as
            // HUOSHUID=null.
            conn.addRequestProperty("Cookie", "HUOSHUID=" + registerCookie);
            Logger.msg("设置cookiie index.php/Web/Api/checkVerify == " + registerCookie);
        } else {

            //设置游戏信息接口需要的关键cookie
            if (url.contains(Constants.BASEHOST)) {
                // For URLs containing BASEHOST, each cookie is added only when its value is known.
                if (huoshuid != null) {
                    conn.addRequestProperty("Cookie", "HUOSHUID=" + huoshuid);
                    Logger.msg(" hsid " + huoshuid);
                }

                if (jSessionId != null) {
                    conn.addRequestProperty("Cookie", "JSESSIONID=" + jSessionId);
                    Logger.msg("JSESSIONID  设置rewrite == " + jSessionId);
                }
            } else {
                // Every other host gets a HUOSHUID cookie, with the text null when init has not
                // stored one yet.
                conn.addRequestProperty("Cookie", "HUOSHUID=" + huoshuid);
                Logger.msg("hs == " + huoshuid);
            }
        }
    }

    // 获取图片时需要
    private InputStream getImg(String urls) {
        // Prefixes the base URL, issues a GET and returns the body stream on 200, recording the
        // verification cookie first. Any other status, no connection or an I/O error gives null.
        try {
            urls = Constants.URL_BASE_PUBLIC + urls;
            Logger.msg("图片地址 = " + urls);
            HttpURLConnection conn = HttpConnector.openConnection(context, urls, "GET");
            if (conn != null) {
                conn.connect();

                if (conn.getResponseCode() == 200) {
                    // 获取验证码对应的cookie

                    storeVerifyCookie(urls, conn);
                    return conn.getInputStream();
                }
            }

        } catch (IOException e) {
            Log.e("catch", "err: ", e);
        }
        return null;
    }

    //保存init cookie
    private void storeInitCookie(String url, HttpURLConnection conn) {
        // Only the init endpoint's response is inspected. The first Set-Cookie entry containing
        // HUOSHUID is split on semicolons, and the text after the first '=' of the matching
        // segment is kept, e.g. "HUOSHUID=abc; path=/" stores abc.
        if ((Constants.URL_BASE_PUBLIC + "/sdk/init.php").equals(url)) {
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            List<String> ck = headerFields.get("Set-Cookie");
            // No Set-Cookie header leaves huoshuid unchanged; for init, postJson has already
            // cleared it.
            if (ck == null) {
                return;
            }
            for (String h : ck) {
                if (!h.contains("HUOSHUID"))
                    continue;
                String[] datas = h.split(";");
                for (String s : datas) {
                    if (!TextUtils.isEmpty(s) && s.contains("HUOSHUID")) {
                        huoshuid = s.substring(s.indexOf("=") + 1, s.length());
                        Logger.msg(" hs = " + huoshuid);

                        return;
                    }
                }


            }


        }
    }


    private void storeVerifyCookie(String url, HttpURLConnection conn) {
        // Parses the same way as storeInitCookie, but only for the register verify image URL,
        // storing into registerCookie for the later checkVerify request.
        if ((Constants.URL_BASE_PUBLIC + "/index.php/Web/Register/verify").equals(url)) {
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            List<String> ck = headerFields.get("Set-Cookie");
            if (ck == null) {
                return;
            }
            for (String h : ck) {
                if (!h.contains("HUOSHUID"))
                    continue;
                String[] datas = h.split(";");
                for (String s : datas) {
                    if (!TextUtils.isEmpty(s) && s.contains("HUOSHUID")) {
                        registerCookie = s.substring(s.indexOf("=") + 1,
                                s.length());
                        Logger.msg("IMGhs == " + s);

                        return;
                    }
                }


            }


        }
    }

    /**
     * Takes a path relative to URL_BASE_PUBLIC; the caller reads and closes the returned stream,
     * which is null on failure.
     */
    public InputStream openImage(String url) {
        return getImg(url);
    }

    /**
     * Sends json as a POST body, transformed by Encrypt.computeData according to the two flags.
     * Returns the response stream on 200, or null when there is no connection, another status or
     * any exception. An empty or null json sends no body.
     */
    public InputStream postJson(String url, String json, boolean encrypt, boolean compress) {
        try {
            url = Constants.URL_BASE_PUBLIC + url;
            HttpURLConnection conn = HttpConnector.openConnection(context, url, "POST");
            if (conn == null) {
                Logger.msg("HttpURLConnection is null");
                return null;
            }
            conn.setRequestProperty("content-type", "application/json;charset=UTF-8");

            // A new init starts a fresh session, so the old HUOSHUID is dropped and not sent with
            // the init request itself. storeInitCookie then records the new value from this
            // response.
            if ((Constants.URL_BASE_PUBLIC + "/sdk/init.php").equals(url)) {
                huoshuid = null;
            }

            if (huoshuid != null) {
                conn.addRequestProperty("Cookie", "HUOSHUID=" + huoshuid);
            }

            conn.connect();
            byte[] data;
            if (!TextUtils.isEmpty(json)) {
                data = Encrypt.computeData(json, encrypt, compress);

                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.flush();
                os.close();
            }
            // Reading the response code completes the exchange; on any status other than 200 the
            // connection is dropped and null is returned.
            if (conn.getResponseCode() == 200) {

                // 请求初始化时保存hs
                storeInitCookie(url, conn);
                return conn.getInputStream();
            }
            conn.disconnect();
        } catch (AssertionError e) {
            e.printStackTrace();
            Logger.msg("AssertionError : " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.msg("网络连接 Exception : " + e.getMessage());
        }
        return null;
    }

    /**
     * Posts the pairs as a URL-encoded form body with cookies chosen by setInitCookie from the
     * full URL; returns the response stream on 200, else null.
     */
    public InputStream postForm(String url, List<NameValue> nvps) {
        try {
            url = Constants.URL_BASE_PUBLIC + url;

            HttpURLConnection conn = HttpConnector.openConnection(context,
                    url, "POST");

            if (null != conn) {
                conn.setRequestProperty("content-type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                setInitCookie(url, conn);
                conn.connect();
                String body = assemblyParam(nvps);

                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                // assemblyParam percent-encodes values, so the body bytes are ASCII unless the
                // names themselves contain other characters.
                out.write(body.getBytes());
                out.flush();
                out.close();
                if (conn.getResponseCode() == 200) {
                    return conn.getInputStream();
                }
                conn.disconnect();
            }
        } catch (AssertionError e) {
            e.printStackTrace();
            Logger.msg("AssertionError : " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.msg("网络连接 Exception : " + e.getMessage());
        }
        return null;
    }

    /**
     * Appends the pairs as a query string, e.g. path /a with [k=v] requests base/a?k=v; an empty
     * list still leaves a trailing ?.
     */
    public InputStream getForm(String url, List<NameValue> nvps) {
        try {
            String reqParam = assemblyParam(nvps);
            url = Constants.URL_BASE_PUBLIC + url;
            HttpURLConnection conn = HttpConnector.openConnection(context, url + "?" + reqParam, "GET");
            if (null != conn) {
                conn.setRequestProperty("content-type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                // Cookies are chosen from the URL without the query string, which lets the
                // exact-match URL checks in setInitCookie work for GET requests too.
                setInitCookie(url, conn);
                conn.connect();
                if (conn.getResponseCode() == 200) {
                    return conn.getInputStream();
                }
                conn.disconnect();
            }
        } catch (AssertionError e) {
            e.printStackTrace();
            Logger.msg("AssertionError : " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.msg("网络连接 Exception : " + e.getMessage());
        }
        return null;
    }
}
