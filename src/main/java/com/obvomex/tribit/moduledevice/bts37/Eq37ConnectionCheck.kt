/*
 * Suspends for 5000 ms, then reads the activity's device connection flag once; if the device is
 * still not connected, it resets the no-Bluetooth connect button label and shows a toast.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import kotlinx.coroutines.delay

/**
 * 等待 5s 后检查 EQ 37设备的蓝牙连接状态。
 * 若设备仍未连接，则恢复 no_blue 页面的按钮文字并弹出提示。
 */
suspend fun checkConnectionAfterDelay(activity: Eq37SettingActivity) {
    delay(5000)
    // The flag is read only once, so a connection that completes after this point leaves the
    // button and toast untouched.
    if (!activity.device.isConnected) {
        // 5s 后仍未连上，恢复按钮文字，并提示
        activity.mBinding.llNoBluetooth.btnConnect.setText(
            ResourceUtils.getString(
                com.obvomex.tribit.moduledevice.R.string.text_connect
            )
        )
        ToastUtils.show(
            ResourceUtils.getString(
                com.obvomex.tribit.moduledevice.R.string.no_open_bluetooth
            )
        )
    }
}
