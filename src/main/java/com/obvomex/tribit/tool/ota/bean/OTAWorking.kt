package com.obvomex.tribit.tool.ota.bean

import android.bluetooth.BluetoothDevice

/**
 * OTA in progress uses state code 2; type is the upgrade stage and progress its percentage.
 */
class OTAWorking(device: BluetoothDevice?, val type: Int, val progress: Float) : OTAState(2, device) {
    override fun toString(): String {
        return "OTAWorking(state=$state, device=$device, type=$type, progress=$progress)"
    }
}
