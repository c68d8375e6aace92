package com.qualcomm.qti.libraries.upgrade.data;

import androidx.annotation.NonNull;

/**
 * An error of the upgrade steps, identified by its type code.
 */
public class UpgradeError {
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
