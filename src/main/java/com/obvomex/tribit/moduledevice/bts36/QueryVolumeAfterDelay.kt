/*
 * Suspends for 600 ms and logs, then sends the Bts13Util volume query through btClient's normal
 * BLE send.
 */
package com.obvomex.tribit.moduledevice.bts36

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

internal suspend fun BtsControl36Activity.queryVolumeAfterDelay() {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    btClient.bleSendDataNormal(Bts13Util.getVolume())
}
