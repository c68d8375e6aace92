// Stand-in for the Bugly crash reporting library: accepts the setup call; no reports are sent (a remote service).
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private CrashReport() {
    }

    /** Records that crash reporting was set up; crashes keep going to the default handler. */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        if (isDebug) {
            Log.d("CrashReport", "crash reporting set up for app " + appId + " (no reports are sent)");
        }
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }
    }
}
