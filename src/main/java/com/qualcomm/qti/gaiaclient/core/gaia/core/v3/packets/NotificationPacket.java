/*
 * Wraps notification bytes; the V3Packet constructor splits them into vendor, command description
 * and payload.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets;

import androidx.annotation.NonNull;

public class NotificationPacket extends V3Packet {
    public NotificationPacket(@NonNull byte[] bytes) {
        super(bytes);
    }
}
