/*
 * After a 600 ms pause, sends the volume query built by Bts13Util through the activity's btClient.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

/**
 * 获取音量的数据
 */
suspend fun Bts56ControlActivity.syncVolumeAfterDelay() {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    btClient.bleSendDataNormal(Bts13Util.getVolume())
}
