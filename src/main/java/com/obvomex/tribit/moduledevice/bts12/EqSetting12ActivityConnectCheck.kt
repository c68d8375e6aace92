/*
 * Waits five seconds, then, if the device is still disconnected, renames the connect button to
 * reconnect and shows a turned-on reminder toast.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R

import kotlinx.coroutines.delay

private suspend fun EqSetting12Activity.checkConnectionAfterDelay() {
    delay(5000)
    if (!device.isConnected) {
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.reconnect)
        ToastUtils.show(ResourceUtils.getString(R.string.ensure_device_turned_on))
    }
}
