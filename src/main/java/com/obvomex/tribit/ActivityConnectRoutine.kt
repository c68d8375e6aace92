/*
 * Routes a device event to one of two connect paths, setting connectMac first so that the connect
 * call it makes uses the right target address.
 */
package com.obvomex.tribit

import com.obvomex.tribit.event.ActivityDeviceEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun MainNewActivity.activityConnectRoutine(
    event: ActivityDeviceEvent,
    address: String?,
    ble: Ref.ObjectRef<*>,
) {
    // Throws an exception if the event carries no device.
    if (event.activityDevice!!.name == "Tribit StormBox Mini+" ||
        event.activityDevice.name == "Tribit PocketGo"
    ) {
        connectMac = ble.element as String
        connectBts33(event.activityDevice)
    } else {
        connectMac = address!!
        delay(200)
        checkedToConnect(event.activityDevice)
    }
}
