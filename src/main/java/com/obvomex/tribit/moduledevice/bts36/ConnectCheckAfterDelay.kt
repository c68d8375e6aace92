/*
 * Suspends for five seconds inside the caller's coroutine, then checks the activity's device once
 * more.
 */
package com.obvomex.tribit.moduledevice.bts36

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

internal suspend fun connectCheckAfterDelay(activity: EqSetting36Activity) {
    delay(5000)
    // Only a device that is still unconnected relabels the connect button and shows the long-wait
    // toast.
    if (!activity.device.isConnected) {
        activity.mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(
                R.string.txt_find_your_bluetooth_speaker
            )
        ToastUtils.show(ResourceUtils.getString(R.string.txt_bluetooth_connecting_try_after_long_time))
    }
}
