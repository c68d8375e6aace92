/*
 * Waits 100 ms, then removes the given entry from the fragment's receiveDatas collection.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

/**
 *  延迟后从接收队列中移除
 */
suspend fun BtsControlFragment.removeReceiveAfterDelay(receive: ReceiveData) {
    delay(100)
    receiveDatas.remove(receive)
}
