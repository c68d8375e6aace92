/*
 * Connects to the Bluetooth device named in a bond-state event through the searching activity,
 * suspending until checkedToConnect returns.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.BondStateEvent

class BondStateConnect(private val activity: DeviceSearchingActivity, private val event: BondStateEvent) {

    suspend operator fun invoke() {
        // The event must carry a device; a null one throws here.
        val bluetoothDevice = event.bluetoothDevice!!
        activity.checkedToConnect(bluetoothDevice)
    }

}
