/*
 * Checks that a path is non-empty and names an existing regular file, not a directory.
 */
package com.jieli.jl_bt_ota.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean checkFileExist(String filePath) {
        if (filePath == null || filePath.isEmpty()) return false;
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }
}
