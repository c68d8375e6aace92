/*
 * After suspending 100 ms, removes the given entry from the activity's receiveDatas collection.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.obvomex.bluetoothlib.spaker.ReceiveData

import kotlinx.coroutines.delay

suspend fun removeReceiveAfterDelay(
    activity: BtsControl20Activity,
    receive: ReceiveData,
) {
    delay(100)
    activity.receiveDatas.remove(receive)
}
