/*
 * Five seconds after it starts, checks whether the EQ activity's device has connected; if it has
 * not, resets the no-Bluetooth panel's button text to the connect label and shows a
 * connection-failed toast.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

class DelayedConnectionCheck(private val activity: EqSetting52Activity) {

    suspend fun run() {
        delay(5000)
        // 校验是否连接 未连接动态显示
        if (!activity.device.isConnected) {
            activity.mBinding.llNoBluetooth.btnConnect.text =
                ResourceUtils.getString(R.string.connect)
            ToastUtils.show(ResourceUtils.getString(R.string.connection_failed))
        }
    }
}
