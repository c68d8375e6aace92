/*
 * After a 100 ms delay, removes the given ReceiveData from the activity's receiveDatas collection.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

private suspend fun BtsControlNewActivity.removeReceivedAfterDelay(receive: ReceiveData) {
    delay(100)
    receiveDatas.remove(receive)
}
