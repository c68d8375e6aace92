/*
 * Waits 600 ms, logs, then sends the Bts13Util volume query command through the activity's
 * btClient.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

suspend fun queryVolumeAfterDelay(activity: BtsControl51Activity) {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    activity.btClient.bleSendDataNormal(Bts13Util.getVolume())
}
