/*
 * On YTAppService's thread pool, walks every network interface address and keeps IPv6 addresses
 * that are not loopback, link-local or site-local, joined by commas. The result goes into the
 * static IPV6 field and YTAppService.sdkIPV6, and the callback is then run on the activity's UI
 * thread with the same string.
 */
package com.game.sdk.domain;

import android.app.Activity;

import com.game.sdk.YTAppService;
import com.game.sdk.callback.AllCallback;
import com.game.sdk.utils.Logger;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机的公网 IPv6 地址（多个以逗号分隔，没有时为空串）
 */
public class SdkIPV6 {
    /**
     * Shared by all callers: empty until a lookup finishes and replaced by each later lookup.
     */
    public static String IPV6 = "";

    public static void getIPV6Ids(final Activity activity, final AllCallback callback) {
        YTAppService.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder ids = new StringBuilder();
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                            if (address instanceof Inet6Address && !address.isLoopbackAddress()
                                    && !address.isLinkLocalAddress() && !address.isSiteLocalAddress()) {
                                String host = address.getHostAddress();
                                // A scoped address such as "2001:db8::1%wlan0" loses its "%wlan0"
                                // zone suffix and is stored as "2001:db8::1".
                                int zone = host.indexOf('%');
                                // A comma is written only before the second and later addresses,
                                // so there is no leading or trailing comma.
                                ids.append(ids.length() > 0 ? "," : "").append(zone < 0 ? host : host.substring(0, zone));
                            }
                        }
                    }
                } catch (SocketException | NullPointerException e) {
                    Logger.msg("获取IPV6失败 " + e.getMessage());
                }
                IPV6 = ids.toString();
                YTAppService.sdkIPV6 = IPV6;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAllResult(IPV6);
                    }
                });
            }
        });
    }
}
