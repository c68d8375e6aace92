package com.obvomex.tool.utils;

/**
 * Writing files.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * Writes bytes to the file at filePath, replacing its content; missing parent directories are
     * created. Returns whether it worked.
     */
    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes) {
        return com.blankj.utilcode.util.FileIOUtils.writeFileFromBytesByStream(filePath, bytes);
    }
}
