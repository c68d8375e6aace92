package com.telvaza.apsctrl.utils;

/**
 * Result of a control library call that builds a message for the device. Instances are created
 * and filled by native code, so the field names must stay as they are.
 */
public class ApsControlBufferReturn {
    /** 0 or positive on success, a negative error code otherwise. */
    public int error;
    /** Bytes to send to the device; may be empty. */
    public byte[] return_buffer;

    public ApsControlBufferReturn() {
        error = 0;
        return_buffer = new byte[0];
    }
}
