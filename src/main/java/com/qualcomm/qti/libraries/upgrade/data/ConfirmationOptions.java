package com.qualcomm.qti.libraries.upgrade.data;

/**
 * Answers to an UpgradeConfirmation request.
 */
public enum ConfirmationOptions {
    CONFIRM,
    ABORT
}
