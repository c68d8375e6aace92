/*
 * After 600 ms, logs the query and sends the Bts13Util.volume command through the activity's
 * btClient.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

/**
 * 延迟后查询音量协程
 */
private suspend fun BtsControl52Activity.queryVolumeAfterDelay() {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    btClient.bleSendDataNormal(Bts13Util.volume)
}
