/*
 * After a 600 ms wait, logs the query and sends the Bts13Util volume request through the
 * activity's btClient.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

/**
 * 查询音量
 */
suspend fun BtsControl12Activity.queryVolume() {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    btClient.bleSendDataNormal(Bts13Util.getVolume())
}
