/*
 * Waits 600 ms, logs, then sends the Bts13Util volume query through the fragment's BLE client.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

/**
 * 查询设备音量状态
 */
suspend fun BtsControlFragment.queryVolumeStatus() {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    btClient.bleSendDataNormal(Bts13Util.volume)
}
