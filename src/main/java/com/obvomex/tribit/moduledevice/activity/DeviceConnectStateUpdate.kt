/*
 * Waits 50 ms, then pushes the activity's connection state to the dialog, inverting hasDisconnect
 * so true means connected.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.utils.ui.dialog.DeviceConnectDialog

import kotlinx.coroutines.delay

class DeviceConnectStateUpdate(private val dialog: DeviceConnectDialog, private val activity: DeviceSearchingActivity) {

    suspend operator fun invoke() {
        delay(50)
        dialog.connectState(!activity.hasDisconnect)
    }

}
