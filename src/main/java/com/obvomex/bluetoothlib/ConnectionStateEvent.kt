/*
 * Holds one connection-state broadcast: the new and prior state codes plus the device, if any.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice

data class ConnectionStateEvent(
    val state: Int,
    val previousState: Int,
    val bluetoothDevice: BluetoothDevice?
)
