/*
 * Pairs a nullable Bluetooth device with an integer state that only this class can set. Equality
 * and hash use the device alone, so entries for one device with different states match in sets and
 * maps.
 */
package com.obvomex.tribit.tool.ota.bean

import android.bluetooth.BluetoothDevice

class DeviceConnection constructor(device: BluetoothDevice?, state: Int) {

    val device: BluetoothDevice? = device
    var state: Int = state
        private set

    override fun hashCode(): Int {
        return device?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is DeviceConnection) {
            false
        } else device == other.device
    }

    override fun toString(): String {
        return "DeviceConnection(device=$device, state=$state)"
    }

}
