package com.telvaza.apsctrl;

/**
 * Implemented by a device link (BLE or BR/EDR) that carries the APS control protocol: it writes
 * the protocol's outgoing fragments and is told when the protocol hits an error.
 */
public interface ApsCtrlProtocolDelegate {

    enum ApsCtrlProtocolError {
        APS_CTRL_PROTOCOL_FAILURE,
        APS_CTRL_PROTOCOL_TIMEOUT,
        APS_CTRL_SESSION_TERMINATED,
        APS_CTRL_SESSION_UNAUTHORIZED,
        APS_CTRL_POWER_OFF
    }

    /**
     * Writes one fragment to the device.
     *
     * @param data  fragment, led by its sequence number
     * @return      true if the fragment was handed to the link
     */
    boolean handleTxData(byte[] data);

    /**
     * Reports a protocol error; links end the connection with a matching reason.
     */
    void handleError(ApsCtrlProtocolError error);
}
