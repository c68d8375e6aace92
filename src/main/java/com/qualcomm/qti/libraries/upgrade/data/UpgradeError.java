package com.qualcomm.qti.libraries.upgrade.data;

import androidx.annotation.NonNull;

/**
 * An error of the upgrade steps, identified by its type code.
 */
public class UpgradeError {
    /** The device reported an error. */
    public static final int ERROR_FROM_DEVICE = 1;
    /** The firmware file could not be read. */
    public static final int FILE_ERROR = 2;
    /** A message to the device could not be sent. */
    public static final int SENDING_FAILED = 3;
    /** No device is connected. */
    public static final int NOT_CONNECTED = 4;

    private final int type;

    public UpgradeError(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return a readable description for logs and error labels
     */
    @NonNull
    public String getString() {
        switch (type) {
            case ERROR_FROM_DEVICE:
                return "ERROR_FROM_DEVICE";
            case FILE_ERROR:
                return "FILE_ERROR";
            case SENDING_FAILED:
                return "SENDING_FAILED";
            case NOT_CONNECTED:
                return "NOT_CONNECTED";
            default:
                return "UPGRADE_ERROR_" + type;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getString();
    }
}
