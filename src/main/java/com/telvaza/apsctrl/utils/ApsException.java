package com.telvaza.apsctrl.utils;

/**
 * Raised when data cannot be sent to the device; getType tells why.
 */
public class ApsException extends Exception {

    public enum ApsExceptionType {
        SEND_APS_DATA_EMPTY_BUFFER,
        SEND_APS_DATA_FAILED,
        SEND_APS_DATA_SENDER_UNINITIALIZED
    }

    private final ApsExceptionType type;

    public ApsException(ApsExceptionType type, String message) {
        super(message);
        this.type = type;
    }

    public ApsExceptionType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name() + ": " + getMessage();
    }
}
