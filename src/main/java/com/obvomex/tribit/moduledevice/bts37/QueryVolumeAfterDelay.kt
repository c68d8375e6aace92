/*
 * Waits 600 ms, logs, then sends the volume query built by Bts13Util through the control
 * activity's Bluetooth client.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

internal suspend fun queryVolumeAfterDelay(activity: Bts37ControlActivity) {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    activity.btClient.bleSendDataNormal(Bts13Util.getVolume())
}
