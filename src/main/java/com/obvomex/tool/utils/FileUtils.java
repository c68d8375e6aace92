package com.obvomex.tool.utils;

import java.io.File;

/**
 * File facts.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(filePath);
    }

    /**
     * Upper-case hex MD5 of the file's content, or "" when it cannot be read.
     */
    public static String getFileMD5ToString(File file) {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(file);
    }

    /**
     * The name's extension without the dot, e.g. "jpg", or "" when there is none.
     */
    public static String getFileExtension(File file) {
        return com.blankj.utilcode.util.FileUtils.getFileExtension(file);
    }
}
