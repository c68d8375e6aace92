/*
 * Leaves the given entry in receiveDatas for 100 ms, then removes it.
 */
package com.obvomex.tribit.moduledevice.bts36

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

internal suspend fun BtsControl36Activity.removeReceiveDataAfterDelay(receive: ReceiveData) {
    delay(100)
    receiveDatas.remove(receive)
}
