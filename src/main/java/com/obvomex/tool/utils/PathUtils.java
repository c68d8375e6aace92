package com.obvomex.tool.utils;

/**
 * The app's own directories.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * /data/data/package, the app's internal data directory.
     */
    public static String getInternalAppDataPath() {
        return com.blankj.utilcode.util.PathUtils.getInternalAppDataPath();
    }

    /**
     * /storage/emulated/0/Android/data/package, or "" when external storage is not mounted.
     */
    public static String getExternalAppDataPath() {
        return com.blankj.utilcode.util.PathUtils.getExternalAppDataPath();
    }

    /**
     * The app's external Download directory, or "" when external storage is not mounted.
     */
    public static String getExternalAppDownloadPath() {
        return com.blankj.utilcode.util.PathUtils.getExternalAppDownloadPath();
    }
}
