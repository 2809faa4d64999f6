/*
 * Wraps one shared HttpDns service that maps Constants.HOST to IP addresses so HttpConnector can
 * reach the server by IP. initHttpDns must run before resolveUrl has any effect; until then
 * resolveUrl returns an empty string and callers keep the original URL. applyHostnameVerifier
 * pairs with that rewrite by checking certificates against the Host header instead of the IP in
 * the URL.
 */
package com.game.sdk.domain.base;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 阿里httpdns
 */

public class HttpDnsHelper {

    private static HttpDnsHelper instance = null;

    /**
     * Static, so the service is created once per process by initHttpDns and shared by every caller
     * of getInstance.
     */
    private static HttpDnsService httpDnsService = null;

    /**
     * Installs a filter that answers true for every host, which per its own comment falls back to
     * local DNS; it only logs when the service has not been created yet.
     */
    private static void installDegradationFilter() {

        DegradationFilter degradationFilter = null;
        if (httpDnsService != null) {
            degradationFilter = new DegradationFilter() {
                @Override
                public boolean shouldDegradeHttpDNS(String hostName) {
                    // 返回true时降级为localdns解析
                    Logger.msg("阿里域名解析降级方法：" + hostName);
                    return true;
                }
            };
            httpDnsService.setDegradationFilter(degradationFilter);
        } else {
            Logger.msg("httpdns 对象为null");
        }
    }

    public static HttpDnsHelper getInstance() {

        if (instance == null) {
            instance = new HttpDnsHelper();
        }

        return instance;
    }

    public String resolveUrl(URL url, String oriUrl) {
        if (httpDnsService != null) {
            String game_sdk_ali = Constants.HOST;
            String[] ipArray = httpDnsService.getIpsByHostAsync(game_sdk_ali);

            Logger.msg("game_sdk_ali ip = " + ipArray.length);
            if (ipArray.length > 0) {
                String host = ipArray[0];
                Logger.msg("aliDE id = " + host);
                Logger.msg("sdk_game_ali HTTPDNS = " + "Get IP: " + host + " from HTTPDNS successfully!");
                return oriUrl.replaceFirst(url.getHost(), host);
            }
        } else {
            Logger.msg("httpdns 对象为null");
        }

        return "";
    }


    /**
     * Creates and configures the service only once; later calls do nothing. It pre-resolves
     * Constants.HOST and resolves it again after network changes.
     */
    public void initHttpDns(Context context) {
        if (httpDnsService == null) {
            Logger.msg("阿里https dns 初始化");
            httpDnsService = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
            ArrayList<String> hostList = new ArrayList<String>(Arrays.asList(Constants.HOST));
            httpDnsService.setPreResolveHosts(hostList);
            // DNS结果过期后仍返回旧的结果
            httpDnsService.setExpiredIPEnabled(true);
            httpDnsService.setLogEnabled(true);
            httpDnsService.setHTTPSRequestEnabled(true);
            httpDnsService.setCachedIPEnabled(true);
            httpDnsService.setPreResolveAfterNetworkChanged(true);
        }
    }


    /**
     * Delegates to the platform's default verifier, but with the name from the Host header, or the
     * URL host when none is set, so a connection made to an IP is checked against the original
     * domain.
     */
    public void applyHostnameVerifier(final HttpsURLConnection conn) {
        if (conn != null) {
            // 用Host请求头中的域名校验证书
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    String host = conn.getRequestProperty("Host");
                    if (null == host) {
                        host = conn.getURL().getHost();
                    }
                    return HttpsURLConnection.getDefaultHostnameVerifier()
                            .verify(host, session);
                }
            });
        }
    }
}
