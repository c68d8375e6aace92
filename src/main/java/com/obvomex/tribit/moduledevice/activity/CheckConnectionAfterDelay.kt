/*
 * Waits 5 seconds, then re-enables the connect button and resets its label if the device is still
 * disconnected, and clears isUserReconnect either way.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

/**
 * 5秒后未重连成功 显示重连按钮
 */
suspend fun DeviceControlNewActivity.checkConnectionAfterDelay() {
    delay(5000)
    if (!device!!.isConnected) {
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
    }
    isUserReconnect = false
}
