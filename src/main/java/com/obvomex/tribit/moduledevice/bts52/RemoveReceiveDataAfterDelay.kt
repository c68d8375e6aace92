/*
 * Removes the given entry from the activity's receiveDatas after 100 ms, unless cancelled first.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

/**
 * 延迟后移除接收数据协程
 */
suspend fun BtsControl52Activity.removeReceiveDataAfterDelay(receive: ReceiveData) {
    delay(100)
    receiveDatas.remove(receive)
}
