/*
 * Cancels OTA and waits four seconds. Then it restarts OTA with the activity's file path if the
 * device is connected, or connects the device otherwise.
 */
package com.obvomex.tribit.moduledevice.bth101

import kotlinx.coroutines.delay

class EarInfo101ActivityOtaRecover(private val activity: EarInfo101Activity) {

    suspend fun run() {
        activity.mViewModel.cancelOTA()
        delay(4000)
        val btDevice = activity.btClient.bluetoothAdapter.getRemoteDevice(activity.device.address)
        if (activity.mViewModel.isDeviceConnected(btDevice)) {
            activity.mViewModel.startOTA(activity.filePath)
        } else {
            activity.mViewModel.connectDevice(btDevice)
        }
    }
}
