/* Stand-in for Alibaba HTTPDNS's degradation filter (the HTTPDNS service is not available here). */
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
