package com.obvomex.bluetoothlib.repository.connection;

/**
 * Why a list of devices could not be fetched.
 */
public enum DevicesReason {
    NO_BLUETOOTH,
    NO_LOCATION,
    NO_PERMISSIONS,
    DISCOVERY_FAILED,
    UNKNOWN
}
