/*
 * Callable that suspends for 50 ms, then passes the connect dialog the inverse of the activity's
 * hasDisconnect flag.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.utils.ui.dialog.DeviceConnectNewDialog
import kotlinx.coroutines.delay

class ConnectStateLambda(
    private val dialog: DeviceConnectNewDialog,
    private val activity: DeviceSearchNewActivity
) {
    suspend operator fun invoke() {
        delay(50)
        dialog.connectState(!activity.hasDisconnect)
    }
}
