package com.actions.ibluz.device.blescan;

import android.bluetooth.BluetoothDevice;

/**
 * Receives the results of a BLE scan.
 */
public interface SimpleScanCallback {

    void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onBleScanFailed(int errorCode);
}
