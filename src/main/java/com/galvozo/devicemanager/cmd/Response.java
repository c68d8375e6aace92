package com.galvozo.devicemanager.cmd;

/**
 * The device's reply to a Request (frame type 2), rebuilt from all its frames.
 */
public class Response {
    public final byte cmd;
    public final byte[] payload;

    public Response(byte cmd, byte[] payload) {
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
