package com.obvomex.bluetoothlib.utils;

import java.util.zip.CRC32;

/**
 * Array helpers for the upgrade files.
 */
public abstract class ArrayUtil {

    /**
     * CRC-32 (the zip polynomial) of length bytes of data from offset.
     */
    public static long crc32(byte[] data, int offset, int length) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, offset, length);
        return crc32.getValue();
    }
}
