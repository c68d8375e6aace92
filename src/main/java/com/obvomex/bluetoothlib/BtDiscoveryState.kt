/*
 * Discovery outcome: either the list of found devices or a bare error marker.
 */
package com.obvomex.bluetoothlib

sealed class BtDiscoveryState {
    data class BtDiscoverySuccess(val devices: List<android.bluetooth.BluetoothDevice>) : BtDiscoveryState()
    object BtDiscoveryError : BtDiscoveryState()
}
