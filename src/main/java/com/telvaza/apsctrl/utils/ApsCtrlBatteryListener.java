package com.telvaza.apsctrl.utils;

/**
 * Receives battery levels of the connected device.
 * @see com.telvaza.apsctrl.ApsCtrlApi#setBatteryListener(ApsCtrlBatteryListener)
 */
public interface ApsCtrlBatteryListener {
    /**
     * @param batteryLevel  level bytes as reported by the device; 0xFF means unknown
     */
    void batteryLevelUpdate(byte[] batteryLevel);
}
