package com.qualcomm.qti.gaiaclient.core.upgrade.data;

/**
 * Steps of an upgrade, in order.
 */
public enum UpgradeState {
    INITIALISATION,
    UPLOAD,
    VALIDATION,
    REBOOT,
    RECONNECTING,
    END
}
