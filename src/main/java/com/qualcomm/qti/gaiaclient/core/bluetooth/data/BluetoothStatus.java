package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

/**
 * Outcome of a Bluetooth request (discovery, connection) that did not succeed.
 */
public enum BluetoothStatus {
    NO_BLUETOOTH,
    NO_LOCATION,
    NO_PERMISSIONS,
    DISCOVERY_FAILED,
    DEVICE_NOT_FOUND,
    DEVICE_NOT_COMPATIBLE,
    NO_TRANSPORT_FOUND,
    CONNECTION_LOST,
    TIME_OUT
}
