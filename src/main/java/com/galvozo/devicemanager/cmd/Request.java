package com.galvozo.devicemanager.cmd;

/**
 * A command the app sends to the device: the command byte and its payload. Sent as frames of
 * type 1.
 */
public class Request {
    public final byte cmd;
    public final byte[] payload;

    public Request(byte cmd, byte[] payload) {
        this.cmd = cmd;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public byte getCmd() {
        return cmd;
    }

    public byte[] getPayload() {
        return payload;
    }
}
