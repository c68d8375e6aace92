package com.obvomex.tool.utils;

/**
 * Image and media size helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * A size in bytes as kilobytes (1 KB = 1024 bytes).
     */
    public static double bytes2kb(long bytes) {
        return bytes / 1024.0;
    }
}
