/*
 * Holds a non-null BluetoothDevice and a bleAddress string, both set once in the constructor;
 * callers may omit bleAddress.
 */
package com.obvomex.tribit.event

import android.bluetooth.BluetoothDevice

class SwitchDeviceEvent {
    val activityDevice: BluetoothDevice
    val bleAddress: String

    constructor(activityDevice: BluetoothDevice, bleAddress: String = "") {
        this.activityDevice = activityDevice
        this.bleAddress = bleAddress
    }
}
