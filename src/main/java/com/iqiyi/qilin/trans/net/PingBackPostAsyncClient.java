/*
 * Sends one ping-back POST on a background thread and reports the outcome to a PingBackCallback.
 * doInBackground checks its arguments and two switches: one decrypted from the stored cloud
 * configuration by getPingBackSwitch, the other global. request then builds a connection through
 * getConnection, writes the body and reads the status code. Each outcome that occurs after the
 * attempt counter is raised reaches the callback as a parameter map from onTrackingSent. HTTPS
 * connections check certificates through DefaultTrustManager, which hands every check to the
 * platform default trust manager, and check host names with the default verifier.
 */
package com.iqiyi.qilin.trans.net;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class PingBackPostAsyncClient extends AsyncTask<String, Void, Void> {
    /**
     * Status codes sent as pingBackStatus by onTrackingSent.
     */
    private static final int HTTP_SEND_SUCCESS = 0;
    private static final int HTTP_SEND_TIMEOUT = 1;
    private static final int HTTP_SEND_HTTPERR = 2;
    private static final int HTTP_SEND_PARAMERR = 3;
    /**
     * Value sent as requestCount on every failure report.
     */
    private static final int REQ_COUNT_LAST = -1;

    /**
     * Supplies the doInput and doOutput flags for each connection; the content type it returns is
     * passed to getConnection but not applied there.
     */
    private final HttpConf httpConf;
    /**
     * Receives the outcome map; when null, onTrackingSent returns without doing anything.
     */
    private PingBackCallback pingbackCallback;

    public PingBackPostAsyncClient(PingBackCallback pingbackCallback, HttpConf httpConf) {
        this.httpConf = httpConf;
        this.pingbackCallback = pingbackCallback;
    }

    /**
     * Returns null when the HTTPS setup throws, because the exception is only logged. The type
     * argument is not used here; input and output follow httpConf.
     */
    private HttpURLConnection getConnection(URL url, String method, String type) throws IOException {
        HttpURLConnection ret = null;
        Logger.d("get async url.getProtocol: " + url.getProtocol());
        if ("https".equals(url.getProtocol())) {
            try {
                // Trust manager backed by the platform trust store
                TrustManager[] trustAllCerts = new TrustManager[]{new DefaultTrustManager()};
                // A new TLS context is built on each call with an empty key manager array, so no
                // client certificate is offered.
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(new KeyManager[0], trustAllCerts, new SecureRandom());

                ret = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) ret).setSSLSocketFactory(sc.getSocketFactory());
                ((HttpsURLConnection) ret).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String urlHostName, SSLSession session) {
                        // Delegating to the default verifier keeps the standard host-name check
                        // while the custom socket factory is in place.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
                    }
                });
            } catch (Exception e) {
                Logger.e("getConnect error: ", e);
            }
        } else {
            ret = (HttpURLConnection) url.openConnection();
        }

        // ret is null only when the HTTPS branch threw before openConnection returned; request
        // then fails on the null connection.
        if (ret != null) {
            // The method is set here, before any stream is taken, because it cannot be changed
            // once the connection is open.
            ret.setRequestMethod(method);
            ret.setDoInput(httpConf.getDoInput());
            ret.setDoOutput(httpConf.getDoOutput());
            HttpHeader header = new HttpHeader();
            header.setHeader("Host", url.getHost());
            // The User-Agent is the device model string, not a browser-style agent.
            header.setHeader("User-Agent", Build.MODEL);
            for (Map.Entry<String, String> p : header.getHeader().entrySet()) {
                ret.setRequestProperty(p.getKey(), p.getValue());
            }
        }
        return ret;
    }

    /**
     * Looks up the platform default trust manager on each check and forwards the chain to it, so
     * trust follows the certificate authorities installed on the device.
     */
    public class DefaultTrustManager implements X509TrustManager {

        // Delegates certificate checks to the platform default trust manager
        private X509TrustManager systemTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system default trust store.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached when the factory offers no X509TrustManager, so the check fails rather than
            // accepting the chain.
            throw new CertificateException("no default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * Reads the ps flag from the cloud configuration kept in shared preferences, decrypting it
     * with the app id. Returns -1 when nothing is stored, when the key is absent, or when
     * decryption or parsing throws. Callers treat only 0 as off, so -1 leaves ping-backs enabled.
     */
    private static int getPingBackSwitch() {
        int retSwitch = -1;
        try {
            String cloudConf = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConf)) {
                JSONObject jsonObject = new JSONObject(EncryptCloudConf.DecryptData(cloudConf, QiLinTransGlobal.getAppId()));
                if (jsonObject.has("ps"))
                    retSwitch = jsonObject.getInt("ps");
            }
        } catch (Exception e) {
            Logger.e("get ping back switch error");
        }
        return retSwitch;
    }

    /**
     * Packs the outcome into five string entries and hands them to the callback, keyed by the URL.
     * For example, a 200 reply after 120 ms of sending gives pingBackStatus "0" and
     * requestDuration "120".
     */
    private void onTrackingSent(String url, String content, int ret, int reqCount, int reqDuration) {
        if (pingbackCallback == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pingBackUrl", url);
        params.put("pingBackContent", content);
        params.put("pingBackStatus", String.valueOf(ret));
        params.put("requestCount", String.valueOf(reqCount));
        params.put("requestDuration", String.valueOf(reqDuration));

        pingbackCallback.addPingbackEventCallback(url, params);
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Needs at least two arguments: a non-empty URL first, then the body. The body may be
        // null, and an empty body is then posted.
        boolean isValid = false;
        if (strings.length >= 2 && QiLinTransUtils.isValidStr(strings[0])) {
            isValid = true;
        }

        if (isValid) {
            String pingBackUrl = strings[0];
            String pingBackContent = strings[1];

            // Each switch is folded to 0 or 1 and the two are ANDed, so only an exact 0 from
            // either side stops the send. For example, a stored ps of -1 and a global switch of 2
            // give 1 & 1 = 1, and the request goes out.
            int sdkSwitch = getPingBackSwitch() == 0 ? 0 : 1;
            int isPingBack = QiLinTransGlobal.getPingBackSwitch() == 0 ? 0 : 1;
            isPingBack &= sdkSwitch;

            if (QiLinTransUtils.isValidStr(pingBackUrl) && isPingBack != 0) {
                request(pingBackUrl, pingBackContent);
            }
        }

        // Results reach the caller through the callback, not through onPostExecute.
        return null;
    }

    /**
     * Makes one POST attempt. The loop guard lets a second pass start only while reqCount is still
     * 0. That happens when a ConnectException or SocketException arises before the counter is
     * raised; any other exception ends the loop.
     */
    private void request(String pingBackUrl, String pingBackContent) {
        int reqCount = 0, curReqCost = 0;

        while (reqCount <= 0) {
            try {
                Date sendTime = new Date();

                URL url = new URL(pingBackUrl);
                byte[] data = new byte[]{};
                // A null body posts zero bytes.
                if (pingBackContent != null) {
                    data = pingBackContent.getBytes("UTF-8");
                }
                HttpURLConnection c = getConnection(url, "POST", httpConf.getcType());

                if (reqCount == 0) {
                    // The timeouts are set before getOutputStream, which is the call that actually
                    // opens the connection.
                    c.setConnectTimeout(10 * 1000);
                } else {
                    c.setConnectTimeout(20 * 1000);
                }
                c.setReadTimeout(10 * 1000);
                // The counter rises before any network I/O, so every failure after this point is
                // reported. Failures while building the URL or the connection are only logged.
                ++reqCount;

                OutputStream out = c.getOutputStream();
                out.write(data);
                out.flush();

                Date recvTime = new Date();
                // The elapsed time covers connecting and writing the body only; getResponseCode
                // below falls outside the measurement.
                curReqCost = (int) (recvTime.getTime() - sendTime.getTime());

                int responseCode = c.getResponseCode();
                // Any status but 200 is reported as HTTP error with count -1. The continue then
                // leaves the loop, because reqCount is already 1.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    if (reqCount > 0) {
                        onTrackingSent(pingBackUrl, pingBackContent, HTTP_SEND_HTTPERR, REQ_COUNT_LAST, curReqCost);
                    }
                    c.disconnect();
                    continue;
                }

                Logger.d("send ping back success");
                int reportedCount = curReqCost > 0 ? REQ_COUNT_LAST : curReqCost;

                onTrackingSent(pingBackUrl, pingBackContent, HTTP_SEND_SUCCESS, reportedCount, curReqCost);

                // The break ends the loop after the single success report.
                break;
            } catch (ConnectException e) {
                if (reqCount > 0) {
                    onTrackingSent(pingBackUrl, pingBackContent, HTTP_SEND_TIMEOUT, REQ_COUNT_LAST, curReqCost);
                }
                Logger.e("async get request ConnectException error: ", e);
            } catch (SocketException e) {
                if (reqCount > 0) {
                    onTrackingSent(pingBackUrl, pingBackContent, HTTP_SEND_TIMEOUT, REQ_COUNT_LAST, curReqCost);
                }
                Logger.e("async get request SocketException error: ", e);
            } catch (Exception e) {
                if (reqCount > 0) {
                    onTrackingSent(pingBackUrl, pingBackContent, HTTP_SEND_HTTPERR, REQ_COUNT_LAST, curReqCost);
                }
                Logger.e("async get request Exception error: ", e);
                break;
            }
        }
    }
}
