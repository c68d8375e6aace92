/*
 * Removes the given ReceiveData from the activity's receiveDatas after 100 ms, rather than
 * immediately.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

/**
 * 移除接收
 */
suspend fun BtsControl12Activity.removeReceiveAfterDelay(receive: ReceiveData) {
    delay(100)
    receiveDatas.remove(receive)
}
