/*
 * Instances come only from the four static factories, because the constructor is private. Each
 * factory fixes the type and fills its matching field, leaving the fields it does not set null or
 * 0. Readers should switch on getType before reading any other getter.
 */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualcomm.qti.libraries.upgrade.data.EndType;
import com.qualcomm.qti.libraries.upgrade.data.UpgradeConfirmation;

/**
 * One report of a running upgrade. Only the field that matches the type is set.
 */
public class UpgradeProgress {
    @NonNull
    private final UpgradeInfoType type;
    @Nullable
    private final UpgradeState state;
    private final double uploadProgress;
    @Nullable
    private final UpgradeConfirmation confirmation;
    @Nullable
    private final EndType endType;

    private UpgradeProgress(@NonNull UpgradeInfoType type, @Nullable UpgradeState state,
                            double uploadProgress, @Nullable UpgradeConfirmation confirmation,
                            @Nullable EndType endType) {
        this.type = type;
        this.state = state;
        this.uploadProgress = uploadProgress;
        this.confirmation = confirmation;
        this.endType = endType;
    }

    public static UpgradeProgress state(@NonNull UpgradeState state) {
        return new UpgradeProgress(UpgradeInfoType.STATE, state, 0, null, null);
    }

    /**
     * @param percentage data sent so far, 0 to 100
     */
    public static UpgradeProgress upload(double percentage) {
        // Also sets the state to UPLOAD, so getState is not null for this type; the percentage is
        // stored as given.
        return new UpgradeProgress(UpgradeInfoType.UPLOAD_PROGRESS, UpgradeState.UPLOAD, percentage, null, null);
    }

    public static UpgradeProgress confirmation(@NonNull UpgradeConfirmation confirmation) {
        // State is null and progress 0 for this type.
        return new UpgradeProgress(UpgradeInfoType.CONFIRMATION, null, 0, confirmation, null);
    }

    public static UpgradeProgress end(@NonNull EndType endType) {
        // Also sets state END and progress 100, so getState and getUploadProgress report a
        // finished upgrade whatever the end type.
        return new UpgradeProgress(UpgradeInfoType.END, UpgradeState.END, 100, null, endType);
    }

    @NonNull
    public UpgradeInfoType getType() {
        return type;
    }

    /**
     * Not annotated, but null for CONFIRMATION reports.
     */
    public UpgradeState getState() {
        return state;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public UpgradeConfirmation getConfirmation() {
        return confirmation;
    }

    public EndType getEndType() {
        return endType;
    }
}
