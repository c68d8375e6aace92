/*
 * Turns the device's integer charger status into an enum, with a fallback value.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data;

/**
 * Charger state reported by the device: 0 unplugged, 1 plugged.
 */
public enum ChargerStatus {
    UNPLUGGED,
    PLUGGED,
    UNKNOWN;

    /**
     * Overloads the enum's built-in valueOf(String); any int other than 0 or 1, negatives
     * included, gives UNKNOWN instead of throwing.
     */
    public static ChargerStatus valueOf(int status) {
        switch (status) {
            case 0:
                return UNPLUGGED;
            case 1:
                return PLUGGED;
            default:
                return UNKNOWN;
        }
    }
}
