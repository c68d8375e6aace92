package com.qualcomm.qti.gaiaclient.core.gaia.core.rfcomm;

/**
 * Frames a GAIA packet for RFCOMM: 0xFF, the protocol version, a flags byte, the payload length
 * (the packet less its 4-byte vendor and command header), the packet, and with the checksum flag
 * an XOR checksum of everything before it.
 * For example, version 4 with the packet 00 1D 00 30 gives FF 04 00 00 00 1D 00 30.
 */
public class RfcommFormatter {
    private static final byte SOF = (byte) 0xFF;
    private static final int FLAG_CHECKSUM = 0x01;
    private static final int HEADER_LENGTH = 4;
    private static final int PACKET_HEADER_LENGTH = 4;

    public RfcommFormatter() {
    }

    public byte[] format(int version, boolean hasChecksum, byte[] data) {
        int payloadLength = Math.max(0, data.length - PACKET_HEADER_LENGTH);
        byte[] frame = new byte[HEADER_LENGTH + data.length + (hasChecksum ? 1 : 0)];
        frame[0] = SOF;
        frame[1] = (byte) version;
        frame[2] = (byte) (hasChecksum ? FLAG_CHECKSUM : 0);
        frame[3] = (byte) payloadLength;
        System.arraycopy(data, 0, frame, HEADER_LENGTH, data.length);
        if (hasChecksum) {
            byte checksum = 0;
            for (int i = 0; i < frame.length - 1; i++) {
                checksum ^= frame[i];
            }
            frame[frame.length - 1] = checksum;
        }
        return frame;
    }
}
