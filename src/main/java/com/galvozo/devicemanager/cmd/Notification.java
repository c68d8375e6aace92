package com.galvozo.devicemanager.cmd;

/**
 * A message the device sends on its own (frame type 3), rebuilt from all its frames.
 */
public class Notification {
    public final byte cmd;
    public final byte[] payload;

    public Notification(byte cmd, byte[] payload) {
        this.cmd = cmd;
        this.payload = payload;
    }

    public byte getCmd() {
        return cmd;
    }

    public byte[] getPayload() {
        return payload;
    }
}
