package com.qualcomm.qti.gaiaclient.core.gaia.core.sending;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;

/**
 * Sends packets to the connected device over its transport.
 */
public interface GaiaSender {
    /**
     * @return true if the packet was handed to the transport
     */
    boolean sendPacket(@NonNull GaiaPacket packet);
}
