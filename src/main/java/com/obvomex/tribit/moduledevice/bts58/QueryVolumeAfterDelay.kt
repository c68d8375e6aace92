/*
 * After 600 ms, sends the Bts13Util volume-query command through the activity's btClient using
 * bleSendDataNormal.
 */
package com.obvomex.tribit.moduledevice.bts58

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils

/**
 * 延迟了一点时间再查询音量信息
 */
suspend fun BtsControl58Activity.queryVolumeAfterDelay() {
    kotlinx.coroutines.delay(600)
    LogUtils.d("查询设备状态-- 音量")
    btClient.bleSendDataNormal(Bts13Util.getVolume())
}
