/*
 * A V3 packet for a command to the device; V3PacketFactory builds these.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets;

import androidx.annotation.NonNull;

public class CommandPacket extends V3Packet {
    public CommandPacket(@NonNull byte[] bytes) {
        super(bytes);
    }
}
