package com.qualcomm.qti.gaiaclient.core.gaia.core;

import androidx.annotation.NonNull;

/**
 * A GAIA packet as its bytes, without the transport framing.
 */
public abstract class GaiaPacket {
    @NonNull
    private final byte[] bytes;

    protected GaiaPacket(@NonNull byte[] bytes) {
        this.bytes = bytes;
    }

    @NonNull
    public byte[] getBytes() {
        return bytes;
    }
}
