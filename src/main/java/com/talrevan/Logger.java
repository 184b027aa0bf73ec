/*
 * Tags every message with one fixed log tag. Errors always reach the log, while info and debug
 * output is dropped unless the static flag has been switched on.
 */
package com.talrevan;

import android.util.Log;

class Logger {

    private static boolean enabled = false;

    public static void setLoggingEnabled(boolean enabled) {
       Logger.enabled = enabled;
    }

    public static void logError(String message) {
        Log.e("TalreVanSDK", message);
    }

    public static void logInfo(String message) {
        if (enabled) {
            Log.i("TalreVanSDK", message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("TalreVanSDK", message);
        }
    }
}
