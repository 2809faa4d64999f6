/*
 * Stand-in for Alibaba HTTPDNS's service (a remote DNS service, not available here): it keeps its
 * settings and never has an address, so callers keep the original host.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    private ArrayList<String> preResolveHosts = new ArrayList<>();
    private DegradationFilter degradationFilter;

    /**
     * Always empty here. Alibaba's service returns addresses once a host resolves.
     */
    public String[] getIpsByHostAsync(String host) {
        return new String[0];
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        preResolveHosts = hosts;
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setHTTPSRequestEnabled(boolean enabled) {
    }

    public void setCachedIPEnabled(boolean enabled) {
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
    }

    public void setDegradationFilter(DegradationFilter filter) {
        degradationFilter = filter;
    }
}
