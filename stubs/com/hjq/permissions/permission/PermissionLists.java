// Stand-in for the XXPermissions library: the permissions the app requests, as manifest permission names.
package com.hjq.permissions.permission;

import android.Manifest;

/**
 * Each getter names one permission; XXPermissions knows from which Android version each one
 * exists and what stands for it on older versions.
 */
public final class PermissionLists {

    private PermissionLists() {
    }

    public static String getAccessFineLocationPermission() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    public static String getAccessCoarseLocationPermission() {
        return Manifest.permission.ACCESS_COARSE_LOCATION;
    }

    public static String getBluetoothScanPermission() {
        return Manifest.permission.BLUETOOTH_SCAN;
    }

    public static String getBluetoothConnectPermission() {
        return Manifest.permission.BLUETOOTH_CONNECT;
    }

    public static String getBluetoothAdvertisePermission() {
        return Manifest.permission.BLUETOOTH_ADVERTISE;
    }

    public static String getCameraPermission() {
        return Manifest.permission.CAMERA;
    }

    public static String getReadMediaImagesPermission() {
        return Manifest.permission.READ_MEDIA_IMAGES;
    }

    public static String getReadMediaVideoPermission() {
        return Manifest.permission.READ_MEDIA_VIDEO;
    }

    public static String getReadMediaVisualUserSelectedPermission() {
        return Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
    }

    public static String getManageExternalStoragePermission() {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE;
    }
}
