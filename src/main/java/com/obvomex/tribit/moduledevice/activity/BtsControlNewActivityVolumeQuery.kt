/*
 * After 600 ms, logs the query and sends the Bts13Util volume request through the activity's
 * btClient.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

private suspend fun BtsControlNewActivity.queryVolumeAfterDelay() {
    delay(600)
    LogUtils.d("查询设备状态-- 音量")
    btClient.bleSendDataNormal(Bts13Util.getVolume())
}
