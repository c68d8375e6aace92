package com.qualcomm.qti.gaiaclient.core.upgrade.data;

/**
 * What an UpgradeProgress reports.
 */
public enum UpgradeInfoType {
    /** A new step: see UpgradeProgress.getState(). */
    STATE,
    /** Data sent so far: see UpgradeProgress.getUploadProgress(). */
    UPLOAD_PROGRESS,
    /** The device asks for a go-ahead: see UpgradeProgress.getConfirmation(). */
    CONFIRMATION,
    /** The upgrade ended: see UpgradeProgress.getEndType(). */
    END
}
