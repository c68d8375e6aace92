package com.qualcomm.qti.libraries.upgrade.data;

/**
 * How an upgrade ended.
 */
public enum EndType {
    COMPLETE,
    SILENT_COMMIT,
    ABORTED,
    UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID
}
