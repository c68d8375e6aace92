package com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets;

import androidx.annotation.NonNull;

/**
 * Builds the command packets sent to a device. The command is put in the command description
 * as given, so a caller may pass a full description such as 0x0E01 with feature 0.
 */
public final class V3PacketFactory {

    private V3PacketFactory() {
    }

    @NonNull
    public static CommandPacket buildCommandPacket(int vendor, int feature, int command) {
        return buildCommandPacket(vendor, feature, command, new byte[0]);
    }

    @NonNull
    public static CommandPacket buildCommandPacket(int vendor, int feature, int command, @NonNull byte[] payload) {
        int commandDescription = ((feature << 9) | command) & 0xFFFF;
        return new CommandPacket(V3Packet.build(vendor, commandDescription, payload));
    }
}
