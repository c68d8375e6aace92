/*
 * Records a bond state change: the new state, the previous state and the device.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice

data class BondStateEvent(val state: Int, val previousState: Int, val bluetoothDevice: BluetoothDevice?)
