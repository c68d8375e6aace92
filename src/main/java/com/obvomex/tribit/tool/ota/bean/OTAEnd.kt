package com.obvomex.tribit.tool.ota.bean

import android.bluetooth.BluetoothDevice

/**
 * The end of OTA uses state code 0; code 0 is success, any other code the reason it stopped.
 */
class OTAEnd(device: BluetoothDevice?, val code: Int, val message: String?) : OTAState(0, device) {
    override fun toString(): String {
        return "OTAEnd(state=$state, device=$device, code=$code, message=$message)"
    }
}
