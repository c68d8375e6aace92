package com.telvaza.apsctrl;

import java.util.Arrays;

/**
 * One packet received from the device. A packet starts with a type byte (event or request, a
 * request being the acknowledgement of a sent fragment) and a length byte, followed by that many
 * payload bytes; whatever follows belongs to the next packet and is kept as excess data. A
 * buffer received while a fragmented event is being reassembled carries no header: all of it is
 * event payload.
 */
public class ApsCtrlPacket {
    static final byte TYPE_EVENT = 0x01;
    static final byte TYPE_REQUEST = 0x02;
    private static final int HEADER_SIZE = 2;

    private byte type;
    private byte[] payload;
    private byte[] excessData;

    public ApsCtrlPacket(byte[] buffer, boolean isFragment) {
        excessData = null;
        if (buffer == null || buffer.length == 0) {
            type = 0;
            payload = new byte[0];
            return;
        }
        if (isFragment) {
            type = TYPE_EVENT;
            payload = buffer;
            return;
        }
        type = buffer[0];
        if (buffer.length < HEADER_SIZE) {
            payload = new byte[0];
            return;
        }
        // A length larger than what arrived is cut to the bytes present.
        int end = Math.min(buffer.length, HEADER_SIZE + (buffer[1] & 0xFF));
        payload = Arrays.copyOfRange(buffer, HEADER_SIZE, end);
        if (end < buffer.length) {
            excessData = Arrays.copyOfRange(buffer, end, buffer.length);
        }
    }

    public boolean isEvent() {
        return type == TYPE_EVENT;
    }

    public boolean isRequest() {
        // An acknowledgement without payload can't be read, so it does not count as a request.
        return type == TYPE_REQUEST && payload.length > 0;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * @return the bytes after this packet, or null when the buffer held only this packet
     */
    public byte[] getExcessData() {
        return excessData;
    }
}
