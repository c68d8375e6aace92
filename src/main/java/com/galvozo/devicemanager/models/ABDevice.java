/*
 * Wraps a BluetoothDevice that the device manager works with.
 */
package com.galvozo.devicemanager.models;

import android.bluetooth.BluetoothDevice;

/**
 * A device the device manager works with.
 */
public class ABDevice {
    public final BluetoothDevice device;

    public ABDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The hardware address string reported by the wrapped BluetoothDevice.
     */
    public String getAddress() {
        return device.getAddress();
    }
}
