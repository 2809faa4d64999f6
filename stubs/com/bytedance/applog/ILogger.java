/* Stand-in for ByteDance AppLog's logger interface (the AppLog SDK is not served here). */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
