package com.obvomex.tribit.tool.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo;

import java.util.UUID;

/**
 * Events of BluetoothHelper, delivered on the main thread.
 */
public abstract class OnBTEventCallback {

    /**
     * The Bluetooth adapter was switched on (true) or off (false).
     */
    public abstract void onAdapterChange(boolean bEnabled);

    /**
     * A scan of this type (BluetoothHelper.SCAN_TYPE_BLE) started (true) or stopped (false).
     */
    public abstract void onDiscoveryChange(boolean bStart, int scanType);

    public abstract void onDiscovery(BluetoothDevice device, BleScanInfo bleScanMessage);

    /**
     * The link of this way (BluetoothHelper.CONNECT_WAY_BLE) changed to a BluetoothProfile state.
     */
    public abstract void onDeviceConnection(BluetoothDevice device, int way, int status);

    /**
     * Data the device sent on the characteristic uuid. Nothing to do by default.
     */
    public void onReceiveData(BluetoothDevice device, int way, UUID uuid, byte[] data) {
    }
}
