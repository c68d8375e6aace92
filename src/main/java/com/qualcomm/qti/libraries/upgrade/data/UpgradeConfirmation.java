package com.qualcomm.qti.libraries.upgrade.data;

/**
 * Points of an upgrade at which the device waits for the app's go-ahead.
 */
public enum UpgradeConfirmation {
    /** All data was sent; the device may reboot onto the new image. */
    TRANSFER_COMPLETE,
    /** The device runs the new image; it may keep it. */
    COMMIT
}
