package com.galvozo.utils;

/**
 * Bit helpers for frame parsing.
 */
public final class ParserUtils {
    private ParserUtils() {
    }

    /**
     * The bit at position (0 is the lowest) of value, as 0 or 1.
     */
    public static int getBitValue(byte value, int position) {
        return (value >> position) & 0x01;
    }
}
