package com.telvaza.apsctrl.utils;

/**
 * Why a connection attempt started, as reported to ApsComAppDelegate.ApsComBtDeviceConnecting.
 */
public enum ApsConnectionReason {
    CONNECTING_FROM_CACHED_DEVICE,
    CONNECTING_FROM_SCANNED_DEVICE
}
