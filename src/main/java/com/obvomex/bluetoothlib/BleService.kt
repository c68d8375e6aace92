package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothProfile

/**
 * BLE link states published by BtClient.bleState; the values are BluetoothProfile's.
 */
class BleService {
    companion object {
        const val STATE_DISCONNECTED = BluetoothProfile.STATE_DISCONNECTED
        const val STATE_CONNECTING = BluetoothProfile.STATE_CONNECTING
        const val STATE_CONNECTED = BluetoothProfile.STATE_CONNECTED
    }
}
