package com.galvozo.devicemanager.log;

import android.util.Log;

/**
 * Log output of the device manager, under the tag prefix "ABDevice-".
 */
public final class Logger {
    private static final String PREFIX = "ABDevice-";

    private Logger() {
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }
}
