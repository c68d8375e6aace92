/*
 * After 600 ms, logs and sends the Bts13Util volume request through the activity's BLE client.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tool.utils.LogUtils

suspend fun queryVolumeAfterDelay(activity: BtsControl20Activity) {
    kotlinx.coroutines.delay(600)

    LogUtils.d("查询设备状态-- 音量")
    activity.btClient.bleSendDataNormal( Bts13Util.getVolume())//音量
}
