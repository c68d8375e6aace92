/*
 * Maps connection states and Bluetooth failure statuses to string resource IDs and localized
 * labels, and removes a device's pairing through reflection. Each getLabel overload returns null
 * when the context or value is null; otherwise it gets the ID from the matching getResourceID and
 * reads the string from the context.
 */
package com.obvomex.bluetoothlib.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;
import com.obvomex.bluetoothlib.R;
import com.obvomex.tool.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * Class containing useful commands for bluetooth
 */
public abstract class ConnectionUtils{

    public static String getLabel(Context context, ConnectionState state){
        if(context == null || state == null){
            return null;
        }

        int resID = getResourceID(state);

        return context.getString(resID);
    }

    /**
     * Passing null here throws NullPointerException from the enum switch, because only getLabel
     * checks for null.
     */
    public static int getResourceID(ConnectionState state){
        int resID;

        // Any state other than the three listed maps to the disconnected string.
        switch(state){
            case CONNECTING:
                resID = R.string.connecting;
                break;
            case CONNECTED:
                resID = R.string.connected;
                break;
            case DISCONNECTING:
                resID = R.string.disconnecting;
                break;
            default:
                resID = R.string.disconnected;
                break;
        }

        return resID;
    }

    public static String getLabel(Context context, BluetoothStatus errorCode){
        if(context == null || errorCode == null){
            return null;
        }

        int resID = getResourceID(errorCode);

        return context.getString(resID);
    }

    public static int getResourceID(BluetoothStatus errorCode){
        int resID;

        // Any status not listed here maps to the generic failure string, so new statuses still get
        // a label.
        switch(errorCode){
            case CONNECTION_LOST:
                resID = R.string.connection_fail_lost;
                break;
            case DEVICE_NOT_COMPATIBLE:
                resID = R.string.connection_fail_device_not_compatible;
                break;
            case NO_TRANSPORT_FOUND:
                resID = R.string.connection_fail_transport_not_found;
                break;
            case DEVICE_NOT_FOUND:
                resID = R.string.connection_fail_device_not_found;
                break;
            case NO_BLUETOOTH:
                resID = R.string.connection_fail_no_bluetooth;
                break;
            case TIME_OUT:
                resID = R.string.connection_fail_time_out;
                break;
            default:
                resID = R.string.connection_fail_failed;
                break;
        }

        return resID;
    }

    /**
     * unpair the specified device using reflection.
     * @param device to be removed.
     */
    public static void unpairDevice(BluetoothDevice device){
        try {
            // removeBond is looked up by name at runtime and called with no arguments. Any
            // failure, including a missing method or a null device, is caught and only its message
            // is logged.
            Method m = device.getClass().getMethod("removeBond", null);
            m.invoke(device, null);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
