/*
 * Builds configured HttpURLConnection objects for the SDK's requests and checks network state.
 * openConnection checks connectivity first; when offline it posts a toast to the main looper and
 * returns null. It sends https URLs to openHttpsConnection and handles plain http itself. Both
 * paths ask HttpDnsHelper for a URL with an IP in place of the host and, when one comes back,
 * reopen against it with a Host header carrying the original name. Callers get an unconnected
 * connection with method, timeouts, output flag and headers set, or null on failure, and must
 * connect and read the response themselves; openShortConnection skips the DNS rewrite and uses
 * 3-second timeouts.
 */
package com.game.sdk.domain.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnector {

    /**
     * Values are in milliseconds; openConnection and openHttpsConnection use both, and checkUrl
     * applies them before asking for the response code.
     */
    public final static int CONNECT_TIMEOUT = 5000;
    public final static int READ_TIMEOUT = 10000;

    /**
     * Returns null when offline or when the URL cannot be parsed or opened. type is the HTTP
     * method name; exactly "GET" disables output, and any other value enables it so a body can be
     * written.
     */
    public static HttpURLConnection openConnection(Context mContext,
                                                    String url, String type) {

        if (!isNetworkAvailable(mContext)) {// 是否有网络连接
            // This runs on the background thread: the toast is shown on the main thread.
            showNoNetworkToast(mContext);
            return null;
        }

        if (url.startsWith("https")) {

            return openHttpsConnection(mContext, url, type);

        } else {
            try {
                URL originalUrl = new URL(url);

                // openConnection does not contact the server, so this first connection can be
                // discarded at no cost when the DNS lookup yields a replacement URL.
                HttpURLConnection conn = (HttpURLConnection) originalUrl.openConnection();
                //阿里httpdns代码部分
                String fixUrl = HttpDnsHelper.getInstance().resolveUrl(originalUrl, url);
                if (!TextUtils.isEmpty(fixUrl)) {
                    conn = (HttpURLConnection) new URL(fixUrl).openConnection();
                    Logger.msg("httpDns = " + originalUrl.getHost());
                    // The socket now goes to a raw IP, so the Host header keeps the original name
                    // for the server to route the request.
                    conn.setRequestProperty("Host", originalUrl.getHost());
                }
                // Asking the server to close after one exchange makes each returned connection
                // single-use.
                conn.setRequestProperty("Connection", "close");
                conn.setRequestMethod(type);
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                if (type.equals("GET"))
                    conn.setDoOutput(false);
                else
                    conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Accept-Charset", "utf-8");
                return conn;

            } catch (IOException e) {
                // MalformedURLException and the ProtocolException from setRequestMethod both
                // extend IOException, so a bad URL or method name ends here and yields null.
                e.printStackTrace();
                Logger.msg("网络请求异常 : " + e.getMessage());
            }

        }

        return null;
    }

    /**
     * 判断当前网络是否可用
     */

    public static boolean isNetworkAvailable(Context mContext) {
        // True only when an active network exists, is connected or connecting, and reports itself
        // available; a missing service, no active network or any exception gives false.
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
                    return activeNetworkInfo.isAvailable();
            }
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * Makes a real request with the default GET method and returns true only for status 200; any
     * other status, a malformed URL or an I/O failure gives false. It blocks for up to the connect
     * plus read timeouts, so it must not run on the main thread.
     */
    public static boolean checkUrl(String url) {
        boolean url_is_useful = false;

        final URL rawurl;
        try {
            rawurl = new URL(url);
            // 打开连接
            HttpURLConnection urlcon = (HttpURLConnection) rawurl
                    .openConnection();
            // 判断请求Url是否成功

            if (urlcon != null) {
                urlcon.setConnectTimeout(CONNECT_TIMEOUT);
                urlcon.setReadTimeout(READ_TIMEOUT);

                // getResponseCode connects implicitly, so no explicit connect call is needed here.
                int code = urlcon.getResponseCode();
                Log.e("CHECURL", "code = " + code);
                if (code == 200) {
                    url_is_useful = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.msg(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.msg(e.getMessage());
        }

        return url_is_useful;
    }

    /**
     * Works like the plain-HTTP branch of openConnection, but with no DNS rewrite, for any scheme,
     * and with 3-second connect and read timeouts.
     */
    public static HttpURLConnection openShortConnection(Context mContext,
                                                        String url, String type) {

        if (!isNetworkAvailable(mContext)) {// 是否有网络连接
            showNoNetworkToast(mContext);
            return null;
        }

        try {
            URL originalUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) originalUrl
                    .openConnection();

            conn.setRequestProperty("Connection", "close");
            conn.setRequestMethod(type);
            // 连接和读取超时较短(单位：毫秒)
            conn.setConnectTimeout(3 * 1000);

            conn.setReadTimeout(3 * 1000);

            // 根据Type类型设置setDoOutput状态
            if (type.equals("GET"))
                conn.setDoOutput(false);
            else
                conn.setDoOutput(true);

            conn.setDoInput(true);

            conn.setUseCaches(false);// 设置不使用缓存
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Charset", "utf-8");
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.msg("网络请求异常 : " + e.getMessage());
        }
        return null;

    }

    /**
     * Posting through a Handler bound to the main looper lets callers on worker threads raise the
     * toast, because a Toast must be shown from a looper thread.
     */
    private static void showNoNetworkToast(final Context mContext) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Reports whether the active network's extra info names one of three WAP access points,
     * compared case-insensitively; null extra info gives false.
     */
    private static boolean isWapNetwork(Context mContext) {
        boolean iswap = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            String typename = mConnectivityManager.getActiveNetworkInfo()
                    .getExtraInfo();
            if (typename == null)
                iswap = false;
            else {
                iswap = "cmwap".equalsIgnoreCase(typename)
                        || "3gwap".equalsIgnoreCase(typename)
                        || "uniwap".equalsIgnoreCase(typename);
            }

        }
        return iswap;
    }

    /**
     * Mirrors the plain-HTTP branch of openConnection, but casts to HttpsURLConnection so a
     * hostname verifier can be attached.
     */
    private static HttpURLConnection openHttpsConnection(Context mContext,
                                                         String url, String type) {
        // The network is checked again here even though openConnection already checked it.
        if (!isNetworkAvailable(mContext)) {// 是否有网络连接
            showNoNetworkToast(mContext);
            return null;
        }

        try {

            URL originalUrl = new URL(url);
            HttpsURLConnection conn = (HttpsURLConnection) originalUrl.openConnection();

            //阿里httpdns代码部分
            String fixUrl = HttpDnsHelper.getInstance().resolveUrl(originalUrl, url);
            if (!TextUtils.isEmpty(fixUrl)) {
                conn = (HttpsURLConnection) new URL(fixUrl).openConnection();
                // When the URL holds an IP, the TLS layer would otherwise check the certificate
                // against that IP; this Host header is what the verifier attached below reads
                // instead.
                conn.setRequestProperty("Host", originalUrl.getHost());
            }

            conn.setRequestProperty("Connection", "close");

            // 按原域名校验证书
            HttpDnsHelper.getInstance().applyHostnameVerifier(conn);

            conn.setRequestMethod(type);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (type.equals("GET")) {
                conn.setDoOutput(false);
            } else {
                conn.setDoOutput(true);
            }
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Charset", "utf-8");
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.msg("网络请求异常 : " + e.getMessage());
        }
        return null;
    }
}
