/*
 * The four states a device connection can be in.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
