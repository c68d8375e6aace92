/*
 * After a fixed wait, checks the connection once and reports failure.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

/**
 * 延时判断是否已经连接上
 */
suspend fun EqSetting101Activity.checkConnectAfterDelay() {
    delay(5000)
    // When the device is still unconnected after 5000 ms, restores the connect button text and
    // shows a failure toast.
    if (!device.isConnected) {
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.bts_control_connect)
        ToastUtils.show(ResourceUtils.getString(R.string.str_third_connect_failed))
    }
}
