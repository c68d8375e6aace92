package com.actions.bluetooth.ota;

/**
 * Status the device reports during an OTA session, kept as the bytes it sent.
 */
public class RemoteStatus {
    public final byte[] data;

    public RemoteStatus(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
