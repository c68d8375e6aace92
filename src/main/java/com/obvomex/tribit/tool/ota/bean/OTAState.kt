/*
 * Base type holding a fixed integer state code and a mutable, nullable device; each subclass
 * supplies the code.
 */
package com.obvomex.tribit.tool.ota.bean

import android.bluetooth.BluetoothDevice

abstract class OTAState(
    val state: Int,
    var device:BluetoothDevice?
) {
    override fun toString(): String {
        return "OTAState(state=$state, device=$device)"
    }

    companion object
}
