package com.obvomex.tribit.tool.ota.bean

import android.bluetooth.BluetoothDevice

/**
 * The device must be reconnected during OTA: state code 3, with the address to reconnect to.
 */
class OTAReconnect(device: BluetoothDevice?, val address: String?, val isNeedChangeBleMtu: Boolean) :
    OTAState(3, device) {
    override fun toString(): String {
        return "OTAReconnect(state=$state, device=$device, address=$address, isNeedChangeBleMtu=$isNeedChangeBleMtu)"
    }
}
