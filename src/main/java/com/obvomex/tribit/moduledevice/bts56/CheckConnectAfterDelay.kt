/*
 * After a five-second wait, if the device is still not connected, resets the connect button label
 * and shows a connection-failure toast; nothing happens when connected.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R

import kotlinx.coroutines.delay

suspend fun Eq56SettingActivity.checkConnectAfterDelay() {
    delay(5000L)
    if (!device.isConnected) {
        mBinding.llNoBluetooth.btnConnect.setText(
            ResourceUtils.getString(
                R.string.btn_connect_bluetooth
            )
        )
        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_connect_fail))
    }
}
