package com.qualcomm.qti.gaiaclient.core.data;

/**
 * The information a device can be asked for or report, as published by the device information
 * publisher.
 */
public enum DeviceInfo {
    CHARGER_STATUS,
    FW_VERSION,
    LEFT_BATTERY,
    RIGHT_BATTERY,
    REBOOT
}
