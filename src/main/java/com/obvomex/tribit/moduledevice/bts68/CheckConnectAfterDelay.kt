/*
 * Suspends for five seconds, then reports a connection that is still missing on the
 * EqSetting68Activity screen.
 */
package com.obvomex.tribit.moduledevice.bts68

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

suspend fun EqSetting68Activity.checkConnectAfterDelay() {
    delay(5000)
    // The check runs after the wait, so a connection made in the meantime skips both updates.
    if (!device.isConnected) {
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        ToastUtils.show(ResourceUtils.getString(R.string.device_disconnected_prompt))
    }
}
