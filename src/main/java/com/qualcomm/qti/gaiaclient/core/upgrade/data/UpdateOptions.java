package com.qualcomm.qti.gaiaclient.core.upgrade.data;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Settings of one firmware upgrade: the file to send and how to send it.
 */
public class UpdateOptions {
    @NonNull
    private final Uri fileLocation;
    private final boolean logged;
    private final boolean useRWCP;
    private final boolean expectingAcks;
    private final int chunkSize;

    /**
     * @param fileLocation   the firmware file
     * @param logged         whether the upgrade steps are logged
     * @param useRWCP        whether data goes over the RWCP flow control (BLE only)
     * @param expectingAcks  whether each data packet waits for the device's acknowledgement
     * @param chunkSize      the size of each data packet in bytes; 0 or less for the default
     */
    public UpdateOptions(@NonNull Uri fileLocation, boolean logged, boolean useRWCP,
                         boolean expectingAcks, int chunkSize) {
        this.fileLocation = fileLocation;
        this.logged = logged;
        this.useRWCP = useRWCP;
        this.expectingAcks = expectingAcks;
        this.chunkSize = chunkSize;
    }

    @NonNull
    public Uri getFileLocation() {
        return fileLocation;
    }

    public boolean isLogged() {
        return logged;
    }

    public boolean useRWCP() {
        return useRWCP;
    }

    public boolean isExpectingAcks() {
        return expectingAcks;
    }

    public int getChunkSize() {
        return chunkSize;
    }
}
