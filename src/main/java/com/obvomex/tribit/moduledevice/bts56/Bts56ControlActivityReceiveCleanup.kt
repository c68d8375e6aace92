/*
 * Removes the given ReceiveData from the activity's receiveDatas after suspending for 100 ms.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

suspend fun Bts56ControlActivity.removeReceiveAfterDelay(receive: ReceiveData) {
    delay(100)
    receiveDatas.remove(receive)
}
