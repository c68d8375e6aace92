/*
 * After 100 milliseconds, removes the given ReceiveData entry from the activity's receiveDatas.
 */
package com.obvomex.tribit.moduledevice.bts68

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

suspend fun BtsControl68Activity.removeReceivedAfterDelay(it: ReceiveData) {
    delay(100)
    receiveDatas.remove(it)
}
