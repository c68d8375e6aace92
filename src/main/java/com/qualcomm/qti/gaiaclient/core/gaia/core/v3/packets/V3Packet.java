package com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;

import java.util.Arrays;

/**
 * A GAIA V3 packet: a 16-bit vendor id, a 16-bit command description and the payload, all big
 * endian. The command description holds the feature (bits 15-9), the packet type (bits 8-7) and
 * the command id (bits 6-0).
 */
public abstract class V3Packet extends GaiaPacket {
    static final int HEADER_LENGTH = 4;

    public static final class TYPES {
        public static final int COMMAND = 0;
        public static final int NOTIFICATION = 1;
        public static final int RESPONSE = 2;
        public static final int ERROR = 3;

        private TYPES() {
        }
    }

    private final int vendor;
    private final int commandDescription;
    @NonNull
    private final byte[] payload;

    V3Packet(@NonNull byte[] bytes) {
        super(bytes);
        vendor = bytes.length >= 2 ? ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF) : 0;
        commandDescription = bytes.length >= HEADER_LENGTH ? ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF) : 0;
        payload = bytes.length > HEADER_LENGTH ? Arrays.copyOfRange(bytes, HEADER_LENGTH, bytes.length) : new byte[0];
    }

    static byte[] build(int vendor, int commandDescription, @NonNull byte[] payload) {
        byte[] bytes = new byte[HEADER_LENGTH + payload.length];
        bytes[0] = (byte) (vendor >> 8);
        bytes[1] = (byte) vendor;
        bytes[2] = (byte) (commandDescription >> 8);
        bytes[3] = (byte) commandDescription;
        System.arraycopy(payload, 0, bytes, HEADER_LENGTH, payload.length);
        return bytes;
    }

    public int getVendor() {
        return vendor;
    }

    public int getFeature() {
        return commandDescription >> 9;
    }

    public int getType() {
        return (commandDescription >> 7) & 0x03;
    }

    public int getCommand() {
        return commandDescription & 0x7F;
    }

    /**
     * @return the bytes after the vendor and command description
     */
    @NonNull
    public byte[] getPayload() {
        return payload;
    }

    /**
     * @return the value the packet carries; the payload unless a subclass says otherwise
     */
    @NonNull
    public byte[] getData() {
        return payload;
    }
}
