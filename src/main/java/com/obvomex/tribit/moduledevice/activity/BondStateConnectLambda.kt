/*
 * Callable that passes a bond event's device to the search activity's connect check.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.BondStateEvent

class BondStateConnectLambda(
    private val activity: DeviceSearchNewActivity,
    private val event: BondStateEvent
) {
    suspend operator fun invoke() {
        // Throws NullPointerException when the event carries no device.
        activity.checkedToConnect(event.bluetoothDevice!!)
    }

}
