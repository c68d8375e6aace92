/*
 * Suspending extension on EqSettingActivity that reads the device's connection state once after a
 * wait and rolls the Connect button label back if the device is not connected.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

/**
 * 延迟5秒后检测设备是否真的连接.
 * 未连接则恢复连接按钮文字并提示.
 */
private suspend fun EqSettingActivity.checkConnectAfterDelay() {
    // Suspends without blocking the thread. If the calling coroutine is cancelled during the wait,
    // the check never runs.
    delay(5000)
    if (!device.isConnected) {
        mBinding.llNoBluetooth.btnConnect
            .text = ResourceUtils.getString(R.string.connect)
        ToastUtils.show(ResourceUtils.getString(R.string.device_disconnect))
    }
}
