package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

/**
 * How a device was found: bonded, seen by a discovery, or currently connected.
 */
public enum DeviceType {
    PAIRED,
    DISCOVERED,
    CONNECTED
}
