package com.obvomex.tribit.tool.ota.ble.model;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * What a BLE scan found about one advertising device: its signal strength and the raw
 * advertising record.
 */
public class BleScanInfo {
    private final int rssi;
    private final byte[] rawData;

    public BleScanInfo(int rssi, byte[] rawData) {
        this.rssi = rssi;
        this.rawData = rawData;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getRawData() {
        return rawData;
    }

    @NonNull
    @Override
    public String toString() {
        return "BleScanInfo{rssi=" + rssi + ", rawData=" + Arrays.toString(rawData) + '}';
    }
}
