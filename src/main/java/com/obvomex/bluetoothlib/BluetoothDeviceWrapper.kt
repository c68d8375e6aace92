/*
 * Makes a Bluetooth device plus its signal strength Parcelable, so the pair can be passed through
 * Intents and Bundles.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

data class BluetoothDeviceWrapper(val bluetoothDevice: BluetoothDevice?, val rssi: Int) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, device then rssi. Changing
     * either order breaks the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(BluetoothDevice::class.java.classLoader),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bluetoothDevice, flags)
        parcel.writeInt(rssi)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BluetoothDeviceWrapper> {
        override fun createFromParcel(parcel: Parcel): BluetoothDeviceWrapper {
            return BluetoothDeviceWrapper(parcel)
        }

        override fun newArray(size: Int): Array<BluetoothDeviceWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
