/*
 * Re-enables the Connect button after five seconds unless the device has connected, and clears
 * isUserReconnect in both cases.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

internal suspend fun reconnectCheck(fragment: EarbudsFragment) {
    // 延迟5秒后若设备仍未连接，恢复重连按钮
    kotlinx.coroutines.delay(5000)
    if (!fragment.device.isConnected) {
        fragment.mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.connect_to)
        fragment.mBinding.llNoBluetooth.btnConnect.isEnabled = true
    }
    // Cleared whether or not the device connected.
    fragment.isUserReconnect = false
}
