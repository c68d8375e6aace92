package com.qualcomm.qti.gaiaclient.core.utils;

/**
 * Reads and writes unsigned big-endian values in byte arrays.
 */
public final class BytesUtils {

    private BytesUtils() {
    }

    /**
     * @return the unsigned byte at offset, or 0 when the array is too short
     */
    public static int getUINT8(byte[] data, int offset) {
        if (data == null || offset < 0 || offset >= data.length) {
            return 0;
        }
        return data[offset] & 0xFF;
    }

    public static void setUINT8(int value, byte[] data, int offset) {
        data[offset] = (byte) value;
    }

    /**
     * Writes value on two bytes, high byte first: 0x1234 at offset 1 gives data[1]=0x12,
     * data[2]=0x34.
     */
    public static void setUINT16(int value, byte[] data, int offset) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    /**
     * Formats bytes for logs, for example {0x0A, 0xFF} as " 0A FF".
     */
    public static String tonString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            sb.append(String.format(" %02X", b & 0xFF));
        }
        return sb.toString();
    }
}
