package com.qualcomm.qti.gaiaclient.core.upgrade.data;

/**
 * Where an upgrade failed.
 */
public enum UpgradeErrorStatus {
    /** The device or the upgrade steps reported an error; see UpgradeFail.getError(). */
    UPGRADE_PROCESS_ERROR,
    /** A packet could not be sent to the device; see UpgradeFail.getGaiaStatus(). */
    SENDING_FAILED
}
