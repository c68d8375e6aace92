/*
 * Byte and hex helpers. They give the hex text of a byte array and read a byte as unsigned. They
 * also test a single bit and check a Bluetooth address that may be null, using BluetoothAdapter
 * for the check.
 */
package com.jieli.jl_bt_ota.util;

import android.bluetooth.BluetoothAdapter;

/**
 * 十六进制转换工具
 */
public class CHexConver {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, two digits per byte, no separators. A null array gives "null".
     */
    public static String byte2HexStr(byte[] data) {
        if (data == null) return "null";
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops the sign-extended bits, so 0xAB gives 'A' then 'B'
            // instead of a negative index.
            out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static boolean checkBitValue(byte value, int bit) {
        // Bit 0 is the lowest: value 0x05 has bits 0 and 2 set.
        return ((value >> bit) & 0x01) == 0x01;
    }

    public static boolean checkBluetoothAddress(String address) {
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }
}
