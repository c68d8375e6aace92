package com.telvaza.apsctrl.utils;

/**
 * Result of handing a received message to the control library. Instances are created and filled
 * by native code, so the field names must stay as they are.
 */
public class ApsControlHandleMsgReturn {
    /** 0 when a complete message was handled, a negative error code otherwise. */
    public int error;
    /** Type of the message that was completed. */
    public int finished_type;

    public ApsControlHandleMsgReturn() {
        error = 0;
        finished_type = 0;
    }
}
