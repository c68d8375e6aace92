/*
 * Mutable per-packet state that FrameParser fills frame by frame and resets after each delivered
 * or rejected packet.
 */
package com.galvozo.devicemanager;

import android.os.Handler;

import java.io.ByteArrayOutputStream;

public final class PacketAssembler {
    public final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    public final Handler handler;

    /**
     * Null marks that no packet is in progress.
     */
    public Integer total = null;
    public byte cmd;
    public byte cmdType;
    public int frameIndex;

    public PacketAssembler(final Handler handler) {
        this.handler = handler;
    }
}
