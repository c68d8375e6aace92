/*
 * After 100 ms, drops the given entry from receiveDatas, and cancellation during the wait skips
 * the removal.
 */
package com.obvomex.tribit.moduledevice.bts58

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

//延迟一点时间移除消息
suspend fun BtsControl58Activity.removeReceiveAfterDelay(receive: ReceiveData?) {
    delay(100)
    receiveDatas.remove(receive)
}
