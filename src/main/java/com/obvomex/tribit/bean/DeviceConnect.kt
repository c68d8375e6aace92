/*
 * Pairs a Bluetooth device, possibly null, with whether it is connected.
 */
package com.obvomex.tribit.bean

import android.bluetooth.BluetoothDevice

class DeviceConnect(var device: BluetoothDevice?, var isConnected:Boolean) {
}
