/*
 * After five seconds, if the device is still not connected, resets the connect button label and
 * shows a disconnection toast.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

internal suspend fun EqSetting51Activity.checkConnectionAfterDelay() {
    delay(5000)
    if (!device.isConnected) {
        mBinding!!.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        ToastUtils.show(ResourceUtils.getString(R.string.noble_disconnection))
    }
}
