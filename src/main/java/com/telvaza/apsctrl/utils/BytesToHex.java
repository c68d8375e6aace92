/*
 * Maps each byte's high and low nibble through a sixteen-character table, giving an empty string
 * for an empty array.
 */
package com.telvaza.apsctrl.utils;

/**
 * Formats bytes for logs, for example {0x0A, 0xFF} as "0A FF".
 */
public class BytesToHex {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String convert(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // The shift keeps sign bits, so the mask is needed: for 0xFF, >> 4 gives -1 and & 0x0F
            // gives 15, 'F'.
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }
}
