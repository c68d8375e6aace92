/*
 * Small helpers for logging and comparing Bluetooth devices. They give address-based equality and
 * readable names for profile connection states. They also build a one-line device description that
 * reads the name, type and bond state only when the connect permission allows it.
 */
package com.jieli.jl_bt_ota.util;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 蓝牙工具
 */
public class BluetoothUtil {

    public static boolean deviceEquals(BluetoothDevice device, BluetoothDevice other) {
        // Two nulls count as equal, and one null never equals a device; otherwise only the
        // addresses are compared.
        if (device == null || other == null) return device == other;
        return device.getAddress().equals(other.getAddress());
    }

    public static String printBtConnectionState(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
            default:
                // Any other value is printed with its number instead of failing.
                return "UNKNOWN(" + state + ")";
        }
    }

    /**
     * The name is read only when the app may read it (BLUETOOTH_CONNECT from Android 12).
     */
    public static String printBtDeviceInfo(Context context, BluetoothDevice device) {
        if (device == null) return "null";
        String name = "";
        // Below Android 12 canConnect is always true; from Android 12 a missing or denied
        // BLUETOOTH_CONNECT leaves the name empty and drops type and bond from the text.
        boolean canConnect = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (context != null
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
        if (canConnect) {
            try {
                // A SecurityException still leaves the name empty rather than failing the log
                // line.
                name = device.getName();
            } catch (SecurityException ignored) {
            }
        }
        return "name : " + name + ", address : " + device.getAddress()
                + (canConnect ? ", type : " + device.getType() + ", bond : " + device.getBondState() : "");
    }
}
