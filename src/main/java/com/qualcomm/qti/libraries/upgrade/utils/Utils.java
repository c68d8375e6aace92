package com.qualcomm.qti.libraries.upgrade.utils;

/**
 * Byte helpers of the upgrade library.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * For example, {0x0A, 0xFF} gives "0x0A 0xFF".
     */
    public static String getHexadecimalStringFromBytes(byte[] value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length * 5);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("0x%02X", value[i] & 0xFF));
        }
        return sb.toString();
    }
}
