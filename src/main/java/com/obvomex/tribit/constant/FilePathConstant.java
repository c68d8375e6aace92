/*
 * Builds the app's fixed file-system locations once, at class initialization, by appending folder
 * or file names to the paths PathUtils returns for external app data and downloads.
 */
package com.obvomex.tribit.constant;

import com.obvomex.tool.utils.PathUtils;

import java.io.File;

public abstract class FilePathConstant {
    public static final String PATH_DIR_CRASH = PathUtils.getExternalAppDataPath() + File.separator + "Crash";
    public static final String PATH_CACHE = PathUtils.getExternalAppDataPath() + File.separator +"cache";

    public static final String PATH_DIR_ANR = PathUtils.getExternalAppDataPath() + File.separator
            + "ANR";

    public static final String PATH_DIR_TEMP = PathUtils.getExternalAppDataPath() + File.separator
            + "Temp";

    public static final String PATH_DIR_IMAGELOADER = PathUtils
            .getExternalAppDataPath() + File.separator + "ImageLoader";

    public static final String PATH_UPDATE_APK = PathUtils.getExternalAppDownloadPath() + File.separator +
            "update.apk";

    public static final String PATH_DIR_LOG = PathUtils.getExternalAppDataPath() + File.separator + "log";

    /**
     * Groups the crash, ANR, temp, image-loader and update-APK paths; the cache and log paths are
     * left out, and the update entry names a file rather than a directory.
     */
    public static final String[] ALL_PATH = new String[]{
            PATH_DIR_CRASH, PATH_DIR_ANR, PATH_DIR_TEMP,
            PATH_DIR_IMAGELOADER,PATH_UPDATE_APK
    };
}
