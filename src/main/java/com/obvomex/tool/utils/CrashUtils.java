package com.obvomex.tool.utils;

import java.io.File;

/**
 * Catches uncaught exceptions: each crash is written to a file in the app's external data
 * directory, under Crash (in the internal data directory when external storage is not mounted),
 * and then passed to the listener before the process dies.
 */
public final class CrashUtils {

    private CrashUtils() {
    }

    public static void init(com.blankj.utilcode.util.CrashUtils.OnCrashListener onCrashListener) {
        String externalDir = PathUtils.getExternalAppDataPath();
        String baseDir = externalDir.isEmpty() ? PathUtils.getInternalAppDataPath() : externalDir;
        com.blankj.utilcode.util.CrashUtils.init(baseDir + File.separator + "Crash", onCrashListener);
    }
}
