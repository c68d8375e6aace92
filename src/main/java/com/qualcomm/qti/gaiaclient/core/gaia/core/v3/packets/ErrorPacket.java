package com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * The device's refusal of a command: the first payload byte is the V3 error status, the rest is
 * data.
 */
public class ErrorPacket extends V3Packet {
    public ErrorPacket(@NonNull byte[] bytes) {
        super(bytes);
    }

    /**
     * @return the status byte, or -1 when the packet has no payload
     */
    public int getV3ErrorStatus() {
        byte[] payload = getPayload();
        return payload.length > 0 ? payload[0] & 0xFF : -1;
    }

    @NonNull
    @Override
    public byte[] getData() {
        byte[] payload = getPayload();
        return payload.length > 1 ? Arrays.copyOfRange(payload, 1, payload.length) : new byte[0];
    }
}
