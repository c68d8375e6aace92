package com.obvomex.tool.utils;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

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
     * /storage/emulated/0/Android/data/package, or "" when Android has no external storage for the app.
     */
    public static String getExternalAppDataPath() {
        File cache = Utils.getApp().getExternalCacheDir();
        return cache == null ? "" : cache.getParentFile().getAbsolutePath();
    }

    /**
     * The app's external Download directory, or "" when Android has no external storage for the app.
     */
    public static String getExternalAppDownloadPath() {
        File download = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return download == null ? "" : download.getAbsolutePath();
    }
}
