package com.actions.ibluz.factory;

/**
 * Minimal byte I/O contract for the device link, with write, two read forms and flush.
 */
public interface IBluzIO {

    // Write the byte array
    void write(byte[] buffer);

    // Read the byte array
    int read(byte[] buffer, int byteOffset, int byteCount);

    // Read the single byte
    int read();

    void flush();
}
