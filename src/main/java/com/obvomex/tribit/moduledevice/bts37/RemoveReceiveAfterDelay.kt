/*
 * Waits 100 ms, then removes the given ReceiveData from the control activity's receiveDatas
 * collection.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

internal suspend fun removeReceiveAfterDelay(
    activity: Bts37ControlActivity,
    receive: ReceiveData
) {
    delay(100)
    activity.receiveDatas.remove(receive)
}
