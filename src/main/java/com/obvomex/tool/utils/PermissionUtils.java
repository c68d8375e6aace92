package com.obvomex.tool.utils;

/**
 * Runtime permission checks.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean isGranted(String... permissions) {
        return com.blankj.utilcode.util.PermissionUtils.isGranted(permissions);
    }

    /**
     * Opens the system settings page of this app, where the user can grant permissions.
     */
    public static void launchAppDetailsSettings() {
        com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
    }
}
