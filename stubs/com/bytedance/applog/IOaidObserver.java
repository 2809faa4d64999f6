/* Stand-in for ByteDance AppLog's OAID observer (the AppLog SDK is not served here). */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
