/*
 * Sends one upload as an Android AsyncTask. doInBackground takes the uu, API URL, trans type and
 * two JSON strings; request merges them into a payload and makes a fresh request id; buildQuery
 * encrypts that payload into a form body; postRequest posts it over HttpURLConnection. The request
 * id and the last HTTP status are fields shared by these methods, so request must run before
 * buildQuery, and one instance serves one task. After at most two attempts the outcome becomes an
 * error code and message for the UploadTransCallback, and any sdp value in the response is cached
 * or cleared.
 */
package com.iqiyi.qilin.trans.net;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.data.GenerateUploadData;
import com.iqiyi.qilin.trans.net.data.ParseUploadData;
import com.iqiyi.qilin.trans.net.internal.EncryptUrl;
import com.iqiyi.qilin.trans.net.internal.RSAEncrypt;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/***********************************************************
 * HttpAsyncPostClient用于异步的http发送数据
 */
public class HttpAsyncPostClient extends AsyncTask<String, Void, Void>
{
    /**
     * post post的响应码
     */
    private int responseCode = 0;

    /**
     * post响应回调
     */
    private UploadTransCallback uploadTransCallback;

    /**
     * 请求id
     */
    private String reqId = "";

    /**
     * 请求配置
     */
    private final HttpConf httpConf = new HttpConf();

    /**
     * HttpAsyncPostClient
     * @param uploadTransCallback 回调
     */
    public HttpAsyncPostClient(UploadTransCallback uploadTransCallback)
    {
        // The callback is called from doInBackground, so it runs on the AsyncTask worker thread,
        // not the UI thread.
        this.uploadTransCallback = uploadTransCallback;

    }

    /**
     * 拼接请求参数,业务数据加密后放入参数e
     * @param pJsonObject 业务数据
     * @param charset 字符集
     * @param time 请求时间
     * @return 请求参数,数据无效或加密失败时返回null
     * @throws IOException 请求异常
     */
    private String buildQuery(final JSONObject pJsonObject, final String charset, final long time)
            throws IOException
    {
        // These plain fields are sent unencrypted next to e. rid and ts repeat the values that
        // request wrote into the encrypted payload, so both carry the same request id and
        // timestamp.
        String content = "sid=" + QiLinTransGlobal.getGenerateStartId()
                + QiLinTransUtils.combinationUrl("rid", reqId)
                + QiLinTransUtils.combinationUrl("ost", "a")
                + QiLinTransUtils.combinationUrl("sv", "1.0.5")
                + QiLinTransUtils.combinationUrl("ts", String.valueOf(time))
                + QiLinTransUtils.combinationUrl("ecv", "1");

        // An invalid payload gives null, and postRequest then posts a zero-length body instead of
        // failing.
        if (!QiLinTransUtils.isValidJSONObject(pJsonObject)) {
            return null;
        } else {
            try {
                // The key is the last 20 characters of reqId, so request must set reqId before
                // this call. A reqId shorter than 20 characters makes substring throw, and the
                // catch turns that into null.
                String encrypt = EncryptUrl.EncryptData(pJsonObject.toString(), reqId.substring(reqId.length() - 20));
                return content + QiLinTransUtils.combinationUrl("e", encrypt);
            } catch (Exception e) {
                Logger.e("post data encrypt error");
                return null;
            }
        }
    }

    /**
     * 初始化连接
     *
     * @param url     URL
     * @param method  请求方式
     * @param cType   请求主体
     * @return HttpURLConnection
     * @throws IOException 请求异常
     */
    private HttpURLConnection getConnection(URL url, String method, String cType) throws IOException {
        HttpURLConnection conn;
        // HTTPS gets its own TLS context for each connection: no client keys, null trust managers
        // so the platform default trust is used, and a fresh SecureRandom.
        if ("https".equals(url.getProtocol())) {
            SSLContext ctx;
            try {
                ctx = SSLContext.getInstance("TLS");
                ctx.init(new KeyManager[0], null, new SecureRandom());
            } catch (Exception e) {
                // Setup errors are wrapped, so callers only need to handle IOException.
                throw new IOException(e);
            }
            HttpsURLConnection connHttps = (HttpsURLConnection) url.openConnection();
            connHttps.setSSLSocketFactory(ctx.getSocketFactory());
            conn = connHttps;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
        // The device model is sent as the User-Agent. Content-Type comes from HttpConf, which is
        // form-urlencoded UTF-8.
        conn.setRequestProperty("User-Agent", android.os.Build.MODEL);
        conn.setRequestProperty("Content-Type", cType);
        //初始化连接
        return conn;
    }

    /**
     * 读取响应内容,服务端返回错误流时抛出异常
     * @param conn 连接
     * @return String
     * @throws IOException 请求异常
     */
    private String getResponseAsString(HttpURLConnection conn) throws IOException {
        String charset = getResponseCharset(conn.getContentType());
        // A non-null error stream means the server sent an error body. That body, or the status
        // code and message when the body is empty, becomes an IOException instead of a return
        // value. request catches it and returns an empty string.
        InputStream es = conn.getErrorStream();
        if (es == null) {
            return getStreamAsString(conn.getInputStream(), charset);
        } else {
            String msg = getStreamAsString(es, charset);
            if (!QiLinTransUtils.isValidStr(msg)) {
                throw new IOException(conn.getResponseCode() + ":" + conn.getResponseMessage());
            } else {
                throw new IOException(msg);
            }

        }
    }

    /**
     * 获取字符集
     *
     * @param ctype ctype
     * @return String
     */
    private static String getResponseCharset(String ctype) {
        // Scans the Content-Type parameters for the first one that starts with charset. For
        // example, "text/html; charset=GBK" gives GBK, while a null header or a missing or empty
        // value keeps UTF-8.
        String DEFAULT_CHARSET = "UTF-8";
        String charset = DEFAULT_CHARSET;
        if (QiLinTransUtils.isValidStr(ctype)) {
            String[] params = ctype.split(";");
            for (String param : params) {
                param = param.trim();
                if (param.startsWith("charset")) {
                    String[] pair = param.split("=", 2);
                    if (pair.length == 2) {
                        if (QiLinTransUtils.isValidStr(pair[1])) {
                            charset = pair[1].trim();
                        }
                    }
                    // Stops at the first charset parameter even when its value was unusable, so
                    // later parameters are not tried.
                    break;
                }
            }
        }
        return charset;
    }

    /**
     * Reads the whole stream into a string in 256-char chunks using the given charset, and closes
     * the stream in every case, including when decoding throws.
     */
    private static String getStreamAsString(InputStream stream, String charset) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
            StringWriter writer = new StringWriter();

            char[] chars = new char[256];
            int count = 0;
            // read returns -1 at the end of the stream, and the > 0 test ends the loop then.
            while ((count = reader.read(chars)) > 0) {
                writer.write(chars, 0, count);
            }

            return writer.toString();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }


    /**
     * 发送post请求
     * @param sUrl 请求地址
     * @param pJsonObject 业务数据
     * @param charset 字符集
     * @param connectTimeOut 连接超时时长
     * @param readTimeOut 读取超时时长
     * @param time 请求时间
     * @return 响应内容
     * @throws IOException 请求异常
     */
    private String postRequest(final String sUrl, final JSONObject pJsonObject, final String charset
            , final int connectTimeOut, final int readTimeOut, final long time, String transType) throws IOException
    {
        HttpURLConnection conn;
        OutputStream os = null;
        // buildQuery reads the reqId field set by request, so this method depends on being called
        // from request.
        String query = this.buildQuery(pJsonObject, charset, time);
        byte[] strContent = new byte[0];

        try {

            if (query != null) {
                // The body bytes use the charset parameter. request always passes UTF-8, which
                // matches the Content-Type in HttpConf.
                strContent = query.getBytes(charset);
                RSAEncrypt.encrypt(RSAEncrypt.PUBLIC_KEY, query);
            }

            try {
                // Connection setup failures are logged here and rethrown, so request logs them
                // again and returns an empty string.
                conn = getConnection(new URL(sUrl), "POST", httpConf.getcType());
                conn.setConnectTimeout(connectTimeOut);
                conn.setReadTimeout(readTimeOut);
            } catch (IOException e) {
                Logger.e("upload trans error", e);
                throw e;
            }
            try {
                os = conn.getOutputStream();
                os.write(strContent);
                os.flush();

                // The status is stored in the field before the body is read. doInBackground can
                // then classify the result even when getResponseAsString throws for an error
                // status.
                responseCode = conn.getResponseCode();
                return getResponseAsString(conn);
            } catch (IOException e) {
                throw e;
            }
        } finally {
            // Only the output stream is closed here; getStreamAsString closes the input or error
            // stream.
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * 组装上传数据并发送请求
     * @param uu uu
     * @param apiUrl 请求地址
     * @param transType 上传类型
     * @param pJsonObject 业务数据
     * @param httpContent 公共数据
     * @return 响应内容,失败时返回空串
     */
    private String request(String uu, String apiUrl, String transType, JSONObject pJsonObject, JSONObject httpContent)
    {
        // Any exception, whether from JSON building, id hashing or the network, is logged and
        // becomes an empty string. doInBackground treats that as a failed attempt and retries
        // once.
        String jsonResponse = "";
        try {
            // httpContent is mutated in place, so a retry reuses the same object and simply
            // overwrites these keys.
            httpContent.put("uu", uu);
            // sdp is the value that doInBackground stored from the last response. It is added only
            // when non-empty, so a cleared value adds no key.
            String sdp = SharedPreferenceManager.getInstance().getEngineSDP();
            if (QiLinTransUtils.isValidStr(sdp)) {
                httpContent.put("sdp", sdp);
            }
            if (QiLinTransUtils.isValidJSONObject(pJsonObject)) {
                httpContent.put("p", pJsonObject);
            }
            String edp = SharedPreferenceManager.getInstance().getUploadPenetrate();
            if (QiLinTransUtils.isValidStr(edp)) {
                httpContent.put("edp", edp);
            }
            JSONObject pJsonObjects = GenerateUploadData.generateData(transType, pJsonObject, httpContent);
            long time = QiLinTransUtils.getCurTime();
            // Each attempt gets a new request id: the md5 of the start id, the current time and a
            // random long. A retry therefore carries a different rid and ts than the first try.
            SecureRandom random = new SecureRandom();
            long randomNumber = random.nextLong();
            reqId = QiLinTransUtils.md5(QiLinTransGlobal.getGenerateStartId() + time + randomNumber);
            pJsonObjects.put("rid", reqId);
            pJsonObjects.put("ts", String.valueOf(time));
            // The same time value goes into the payload here and into the plain ts field through
            // buildQuery.
            jsonResponse = postRequest(apiUrl, pJsonObjects, "UTF-8", httpConf.getConnectTimeOut()
                    , httpConf.getReadTimeOut(), time, transType);

            return jsonResponse;
        } catch (Exception e) {
            Logger.e("post request error: ", e);
        }
        return jsonResponse;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        // These defaults remain when the response is read but contains no status.
        String errCode = "1703";
        String errMsg = "parse error";

        // When the arguments are missing or uu is empty, nothing is sent and no callback is made.
        if (params.length < 4 || !QiLinTransUtils.isValidStr(params[0])) {
            return null;
        }

        String uu = params[0];
        String apiUrl = params[1];
        String transType = params[2];
        JSONObject pJsonObject;
        JSONObject httpContent;
        String response = "";
        try {
            // If either JSON string fails to parse, the task ends silently without a callback.
            pJsonObject = QiLinTransUtils.StringToJSONObject(params[3]);
            httpContent = QiLinTransUtils.StringToJSONObject(params[4]);
        } catch (Exception e) {
            Logger.e("string to json object error");
            return null;
        }

        // An empty API URL also returns without posting or calling back.
        if (QiLinTransUtils.isValidStr(apiUrl)) {
            long startTime = System.currentTimeMillis();
            int count = 0;
            // At most two attempts. After the first, count is 1 and an empty response loops again;
            // after the second, count is 2 and the loop ends whatever the result.
            do {
                response = request(uu, apiUrl, transType, pJsonObject, httpContent);
                count ++;
            } while (!QiLinTransUtils.isValidStr(response) && count <= 1);
            long endTime = System.currentTimeMillis();
            //响应的是否成功
            try {
                // responseCode stays 0 when no attempt reached getResponseCode, for example when
                // the connection could not be opened. Both 0 and any status of 400 or more count
                // as network error 1701.
                if (responseCode >= 400 || responseCode == 0) {
                    Logger.d("upload transType " + transType + " failed with network error");
                    errCode = "1701";
                    errMsg = "network error";
                } else {
                    // The elapsed time covers both attempts. Anything over 10000 ms is reported as
                    // timeout 1702 even when the server answered, and the body is then not parsed.
                    if (endTime - startTime > 10000) {
                        Logger.d("upload transType " + transType + " failed with timeout error, time = " + (endTime - startTime));
                        errCode = "1702";
                        errMsg = "timeout";
                    } else {
                        try {
                            String code = ParseUploadData.parseData(response, "status");
                            String msg = ParseUploadData.parseData(response, "message");
                            if (!QiLinTransUtils.isValidStr(code)) {
                                Logger.d("upload transType " + transType + " failed with parse params error");
                            } else {
                                errCode = code;
                                errMsg = msg;
                            }
                        } catch (Exception e) {
                            Logger.d("upload transType " + transType + " failed with parse params error");
                        }
                        // A server status of 200 maps to code 0, success. Any other parsed status
                        // and message are passed through unchanged.
                        if ("200".equals(errCode)) {
                            errCode = "0";
                            errMsg = "success";
                            Logger.d("upload transType " + transType + " success");
                        }
                        Logger.d("upload transType = " + transType + ", get response from upload engine " + response);
                    }
                }
                // For network and timeout errors the callback gets an empty response; otherwise it
                // gets the raw response.
                if ("1701".equals(errCode) || "1702".equals(errCode)) {
                    uploadTransCallback.addUploadTransCallback(errCode, errMsg, "", transType, reqId, QiLinTransGlobal.getGenerateStartId());
                } else {
                    // The activation flag is stored only for the activate-app type when
                    // httpContent has a non-empty imei, whatever status the server returned.
                    if (QiLinTransGlobal.QL_ACTIVATE_APP.equals(transType)) {
                        if (httpContent.has("imei") && QiLinTransUtils.isValidStr(httpContent.getString("imei"))) {
                            SharedPreferenceManager.getInstance().setActivateApp("1");
                        }
                    }
                    uploadTransCallback.addUploadTransCallback(errCode, errMsg, response, transType, reqId, QiLinTransGlobal.getGenerateStartId());
                }
                try {
                    // The cached sdp is replaced by the sdp from the response. It is cleared when
                    // the key is absent, when parsing fails, or when the response is empty after a
                    // network error. The next request therefore forwards only a value that the
                    // latest response provided.
                    String sdp = ParseUploadData.parseData(response, "sdp");
                    if (!QiLinTransUtils.isValidStr(sdp)) {
                        SharedPreferenceManager.getInstance().setEngineSDP("");
                    } else {
                        SharedPreferenceManager.getInstance().setEngineSDP(sdp);
                    }
                } catch (Exception e) {
                    SharedPreferenceManager.getInstance().setEngineSDP("");
                }
            } catch (Exception e) {
                // Reached when classification, the callback or the activation write throws. The
                // task still reports an error, chosen by the same 10000 ms threshold.
                Logger.e("upload transType " + transType + " failed");
                if (endTime - startTime > 10000) {
                    uploadTransCallback.addUploadTransCallback("1702", "timeout", "", transType, reqId, QiLinTransGlobal.getGenerateStartId());
                } else {
                    uploadTransCallback.addUploadTransCallback("1701", "network error", "", transType, reqId, QiLinTransGlobal.getGenerateStartId());
                }
            }
        }
        return null;
    }

    /**
     * 忽略证书验证
     */
    public static class DefaultTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
