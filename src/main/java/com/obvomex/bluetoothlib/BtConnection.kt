/*
 * Sealed set of connection states: loading with its target device, connected, or failed to
 * connect.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice

sealed class BtConnection {
    object BtConnectedState : BtConnection()
    object BtErrorConnectingState : BtConnection()
    data class BtConnectingLoadingState(val device: BluetoothDevice) : BtConnection()
}
