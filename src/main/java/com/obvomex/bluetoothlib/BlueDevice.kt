/*
 * Wraps a Bluetooth device together with connection, check, left/right, firmware and type fields.
 * Identity rests only on the device's hardware address, so two instances for the same address are
 * equal and share a hash in sets and maps.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice
import java.io.Serializable

class BlueDevice(var device: BluetoothDevice, var isConnected:Boolean, var isChecked:Boolean, var left:String, var right:String, var fwVersion:String="???", var type:Int=0) : Serializable {

    /**
     * Both secondary constructors pass an empty fwVersion, so the "???" default applies only when
     * the primary constructor is called without one.
     */
    constructor(device: BluetoothDevice) : this(device, false, false, "", "", "",0)
    constructor(device: BluetoothDevice, type: Int) : this(device, false, false, "", "", "",type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != BlueDevice::class.java) return false
        other as BlueDevice
        return this.device.address == other.device.address
    }

    override fun hashCode(): Int {
        return device?.address?.hashCode() ?: 0
    }

    /**
     * Reads only the first two characters of address as hex, so a shorter or non-hex address
     * throws; for example, "12" is 0x12, whose inverted low byte is 0xED.
     */
    fun exchangeMac(address: String): String {
        val prefix = address.substring(0, 2)
        val value = prefix.toInt(16)
        // Invert the first address byte and force its top two bits on
        val inverted = value.inv() or 192
        return inverted.toHexUpper(8).substring(6)
    }
}
