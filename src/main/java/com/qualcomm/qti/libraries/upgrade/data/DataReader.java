package com.qualcomm.qti.libraries.upgrade.data;

import androidx.annotation.NonNull;

/**
 * This class is to take care of the data to send using its byte array and the maximum byte array
 * length of packets.
 */
public final class DataReader {

    private byte[] data;
    /**
     * Index of the next byte readNext() copies. Only set() and readNext() move it forward, and
     * only reset() moves it back to 0.
     */
    private int offset;
    private int maxChunkSize;
    /**
     * Bytes still to hand out. It stays 0 after setData() until set() is called, so hasNext() is
     * false until then.
     */
    private int remainingBytes;
    private byte[] dataID;

    public DataReader() {
        this.data = new byte[]{};
        this.offset = 0;
        this.maxChunkSize = 8;
        this.remainingBytes = 0;
        this.dataID = new byte[]{};
    }

    /**
     * Only the buffers are swapped. offset and remainingBytes keep their old values, so call
     * reset() and then set() before reading the new data.
     */
    public synchronized void setData(@NonNull byte[] data, @NonNull byte[] dataID) {
        this.data = data;
        this.dataID = dataID;
    }

    @NonNull
    public synchronized byte[] getDataID() {
        return this.dataID;
    }

    /**
     * To set the maximum chunk size the data reader is going to read. (It is the maximum length of
     * readNext().dataChunk byte array)
     *
     * @param MTU int representing the maximum chunk size wanted.
     * @return the value defined.
     */
    public synchronized int setMaxChunkSize(int MTU) {
        this.maxChunkSize = MTU;
        return MTU;
    }

    /**
     * To know if there is a data chunk available to read.
     *
     * @return True if there is data to read, false otherwise.
     */
    public boolean hasNext() {
        return this.remainingBytes > 0;
    }

    /**
     * To read the next data chunk of data previously stored according to the maximum chunk size.
     *
     * @return A DataChunk object which contains the current data chunk.
     */
    public synchronized DataChunk readNext() {

        // Check the maximum of bytes to read according to the maximum chunk size.
        int maxChunkSize = this.remainingBytes > this.maxChunkSize ?
                this.maxChunkSize :
                this.remainingBytes;
        // Example: 20 bytes with a chunk size of 8 are read as chunks of 8, 8 and 4 bytes, at 40,
        // 80 and 100 percent.
        byte[] dataChunk = new byte[maxChunkSize];
        // Retrieve the next part of data which has the maximum defined above.
        System.arraycopy(this.data, this.offset, dataChunk, 0, maxChunkSize);

        // Update the new position within the data and the remaining bytes left.
        this.offset = this.offset + maxChunkSize;
        this.remainingBytes = this.remainingBytes - maxChunkSize;

        // Compute the percentage of data within read from the global data.
        double percentageRead = (this.offset * 100.0) / this.data.length;
        if (percentageRead < 0) {
            percentageRead = 0;
        } else if (percentageRead > 100) {
            percentageRead = 100;
        }

        // end is true only when the offset reaches the end of the whole array. A range shortened
        // by set() runs out with end still false.
        boolean end = this.offset == this.data.length;

        // Create a DataChunk object representing the data chunk result.
        return new DataChunk(end, dataChunk, maxChunkSize, percentageRead);
    }

    /**
     * To set an offset in bytes at the beginning to skip any x bytes needed before starting to read
     * the sequence of bytes. It can also take the wanted number of bytes to read after this new
     * offset.
     *
     * @param offset     the number of bytes to skip.
     * @param byteToRead the number of bytes wanted within the data to read. (if negative, all the
     *                   bytes remaining after the offset are to be read)
     */
    public synchronized void set(int offset, int byteToRead) {

        // if offset > 0 set the new value of offset
        if (offset > 0 && offset + this.offset < this.data.length) {
            // The skip is added to the current offset. It is ignored unless the result stays
            // strictly inside the data. Example: with 100 bytes at offset 0, set(10, -1) moves the
            // offset to 10.
            this.offset = this.offset + offset;
        }

        int maxDataToRead = this.data.length - this.offset;
        // if byteToRead >= 0 set the new value of byteToRead else set maximum value
        int totalDataToRead = byteToRead < 0 || byteToRead >= maxDataToRead ?
                maxDataToRead :
                byteToRead;

        // Continuing the example, 90 bytes remain. set(10, 50) would give 50 instead, and any
        // request of 90 or more is capped to 90.
        this.remainingBytes = totalDataToRead;
    }

    /**
     * To reset internal attribute of the data reader except the data itself. By doing this,
     * the data offset will be 0 and the data remaining bytes will be 0.
     */
    public synchronized void reset() {
        // data and dataID are kept. hasNext() stays false until set() is called again.
        this.offset = 0;
        this.remainingBytes = 0;
    }
}
