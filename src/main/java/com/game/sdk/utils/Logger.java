/*
 * Thin wrapper over android.util.Log that writes info-level messages under a fixed tag and
 * advertising messages under a separate tag. It also keeps a public BUG flag, which setLog sets
 * and msg forces on.
 */
package com.game.sdk.utils;

import android.util.Log;

public class Logger {

    private static final String LOG_TAG = "game_sdk";

    private static final int LEVEL_NONE = 0;
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_VERBOSE = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_INFO = 4;
    /**
     * Starts as whether the system allows this tag at priority 4, which equals Log.INFO.
     */
    public static boolean BUG = Log.isLoggable(LOG_TAG, LEVEL_INFO);

    public Logger() {
    }

    /**
     * Every call forces BUG to true, overriding an earlier setLog(false); the message is always
     * logged.
     */
    public static void msg(String logmsg) {
        BUG = true;
        Log.i(LOG_TAG, logmsg == null ? "Logmsg == null" : logmsg);
    }
    /**
     * Writes the message regardless of BUG and leaves the flag unchanged.
     */
    public static void msgAdvert(String logmsg) {
        Log.i("advertLog", logmsg == null ? "Logmsg == null" : logmsg);
    }

    public static void setLog(boolean enabled) {
        BUG = enabled;
    }
}
