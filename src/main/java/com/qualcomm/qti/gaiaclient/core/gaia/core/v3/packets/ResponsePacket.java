/*
 * Wraps response bytes; vendor, feature, command and payload are read by V3Packet.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets;

import androidx.annotation.NonNull;

public class ResponsePacket extends V3Packet {
    public ResponsePacket(@NonNull byte[] bytes) {
        super(bytes);
    }
}
