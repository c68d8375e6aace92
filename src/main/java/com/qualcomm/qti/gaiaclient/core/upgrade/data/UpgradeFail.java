/*
 * Each public constructor fixes the status from what it is given: an UpgradeError gives
 * UPGRADE_PROCESS_ERROR, a Reason gives SENDING_FAILED, and a bare status leaves both details
 * null.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.libraries.upgrade.data.UpgradeError;

/**
 * Why an upgrade stopped: a status, and the upgrade error or the GAIA reason behind it when
 * there is one.
 */
public class UpgradeFail {
    @NonNull
    private final UpgradeErrorStatus errorStatus;
    @Nullable
    private final UpgradeError error;
    @Nullable
    private final Reason gaiaStatus;

    /**
     * Both details stay null here, so the getters return null even when the status names one of
     * them.
     */
    public UpgradeFail(@NonNull UpgradeErrorStatus errorStatus) {
        this(errorStatus, null, null);
    }

    public UpgradeFail(@NonNull UpgradeError error) {
        this(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR, error, null);
    }

    public UpgradeFail(@NonNull Reason gaiaStatus) {
        this(UpgradeErrorStatus.SENDING_FAILED, null, gaiaStatus);
    }

    private UpgradeFail(@NonNull UpgradeErrorStatus errorStatus, @Nullable UpgradeError error,
                        @Nullable Reason gaiaStatus) {
        this.errorStatus = errorStatus;
        this.error = error;
        this.gaiaStatus = gaiaStatus;
    }

    @NonNull
    public UpgradeErrorStatus getErrorStatus() {
        return errorStatus;
    }

    @Nullable
    public UpgradeError getError() {
        return error;
    }

    @Nullable
    public Reason getGaiaStatus() {
        return gaiaStatus;
    }

    /**
     * A missing detail prints as null, for example new UpgradeFail(new UpgradeError(4)) gives
     * UpgradeFail{status=UPGRADE_PROCESS_ERROR, error=NOT_CONNECTED, gaiaStatus=null}.
     */
    @NonNull
    @Override
    public String toString() {
        return "UpgradeFail{status=" + errorStatus + ", error=" + error + ", gaiaStatus=" + gaiaStatus + "}";
    }
}
