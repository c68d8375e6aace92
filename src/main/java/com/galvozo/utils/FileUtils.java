/*
 * Static file helpers. readFile loads a whole file into memory.
 */
package com.galvozo.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The whole file; throws when it cannot be read.
     */
    public static byte[] readFile(String filePath) throws IOException {
        // Try-with-resources closes the stream both on return and when a read throws.
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of file. Because a read may fill only part of the buffer,
            // only len bytes are copied.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
