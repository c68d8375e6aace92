package com.qualcomm.qti.libraries.upgrade.data;

import androidx.annotation.NonNull;

/**
 * One chunk read by DataReader.
 */
public final class DataChunk {
    private final boolean isLast;
    @NonNull
    private final byte[] data;
    private final int length;
    private final double percentageRead;

    /**
     * @param isLast          true when the chunk ends the whole data
     * @param data            the chunk bytes
     * @param length          the number of bytes in the chunk
     * @param percentageRead  the share of the whole data read so far, 0 to 100
     */
    public DataChunk(boolean isLast, @NonNull byte[] data, int length, double percentageRead) {
        this.isLast = isLast;
        this.data = data;
        this.length = length;
        this.percentageRead = percentageRead;
    }

    public boolean isLast() {
        return isLast;
    }

    @NonNull
    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public double getPercentageRead() {
        return percentageRead;
    }
}
