/*
 * Pairs an action string with the Bluetooth device it concerns, which may be null.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice

data class AclEvent(val action: String, val bluetoothDevice: BluetoothDevice?)
