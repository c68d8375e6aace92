package com.obvomex.tool.utils;

/**
 * Device identifiers.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when it is missing or the known broken value.
     */
    public static String getAndroidID() {
        return com.blankj.utilcode.util.DeviceUtils.getAndroidID();
    }

    /**
     * The device's MAC address, or "" when it cannot be read (as on recent Android versions).
     */
    public static String getMacAddress() {
        return com.blankj.utilcode.util.DeviceUtils.getMacAddress();
    }
}
