package com.qualcomm.qti.gaiaclient.core.data;

/**
 * Why a request to the device did not succeed. The device-side reasons come from the status byte
 * of a GAIA V3 error packet; the others are found on this side.
 */
public enum Reason {
    NOT_SUPPORTED(1),
    NOT_AUTHENTICATED(2),
    INSUFFICIENT_RESOURCES(3),
    INVALID_PARAMETER(5),
    INCORRECT_STATE(6),
    IN_PROGRESS(7),
    SENDING_FAILED(-1),
    UNKNOWN(-1);

    private final int status;

    Reason(int status) {
        this.status = status;
    }

    /**
     * @param status the V3 error status sent by the device
     * @return the matching reason, UNKNOWN for any other value
     */
    public static Reason valueOf(int status) {
        if (status >= 0) {
            for (Reason reason : values()) {
                if (reason.status == status) {
                    return reason;
                }
            }
        }
        return UNKNOWN;
    }
}
