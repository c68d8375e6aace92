/*
 * Waits five seconds, then re-enables the connect button with the reconnecting text if the
 * activity's device is still disconnected.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

class DeviceControl101ActivityReconnectCheck(private val activity: DeviceControl101Activity) {
    suspend fun run() {
        delay(5000)
        //连接
        if (!activity.device.isConnected) {
            activity.mBinding.llNoBluetooth.btnConnect.text =
                ResourceUtils.getString(R.string.reconnecting1)
            activity.mBinding.llNoBluetooth.btnConnect.isEnabled = true
        }
        // Runs whether or not the device connected.
        activity.isUserReconnect = false
    }
}
