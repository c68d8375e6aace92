package com.obvomex.tool.utils;

import android.os.Build;

/**
 * Facts about this app and the system it runs on.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }

    public static int getAppVersionCode() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode();
    }

    /**
     * The Android release, e.g. "14".
     */
    public static String getOperSystem() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isAppForeground() {
        return com.blankj.utilcode.util.AppUtils.isAppForeground();
    }
}
