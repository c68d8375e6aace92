/*
 * Five seconds after it is called, checks the activity's device. If it is still not connected,
 * resets the connect button text and shows a failed-pairing toast.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils

import com.obvomex.tribit.R
import kotlinx.coroutines.delay

suspend fun checkConnectionAfterDelay(activity: EqSetting20Activity) {
    delay(5000)
    if (!activity.device.isConnected) {
        activity.mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_to)
        ToastUtils.show(ResourceUtils.getString(R.string.failed_pairing_state))
    }
}
