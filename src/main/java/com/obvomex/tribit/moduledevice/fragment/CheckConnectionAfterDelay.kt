/*
 * After five seconds, a still-disconnected device gets its reconnect button re-enabled with retry
 * text and the system Bluetooth dialog shown.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.utils.DialogDefault
import kotlinx.coroutines.delay

suspend fun BtsControlFragment.checkConnectionAfterDelay() {
    delay(5000)
    if (!device.isConnected) {
        // 设备未连接
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.MD_WereReconnected)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
    }
    // Reset in every case, so later checks don't reuse this user-reconnect flag.
    isUserReconnect = false
}
