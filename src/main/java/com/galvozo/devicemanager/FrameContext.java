/*
 * Bundles a new FrameConfig with a mode byte that starts at zero.
 */
package com.galvozo.devicemanager;

public final class FrameContext {
    public final FrameConfig config;
    public byte mode;

    public FrameContext() {
        this.config = new FrameConfig();
        this.mode = 0;
    }
}
