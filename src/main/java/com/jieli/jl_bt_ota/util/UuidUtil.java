package com.jieli.jl_bt_ota.util;

import java.util.Locale;
import java.util.UUID;

/**
 * UUID工具
 */
public class UuidUtil {
    private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;

    /**
     * A UUID on the Bluetooth base gives its 16-bit short form, e.g. "0x2902"; any other UUID is
     * printed in full.
     */
    public static String read16BitUUID(UUID uuid) {
        if (uuid == null) return "null";
        long msb = uuid.getMostSignificantBits();
        if (uuid.getLeastSignificantBits() == BASE_UUID_LSB && (msb & 0xFFFF0000FFFFFFFFL) == 0x1000L) {
            return String.format(Locale.ENGLISH, "0x%04X", (int) ((msb >>> 32) & 0xFFFF));
        }
        return uuid.toString();
    }
}
