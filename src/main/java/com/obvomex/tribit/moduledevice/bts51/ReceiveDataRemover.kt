/*
 * Removes a received packet from the activity's receiveDatas collection after a 100 ms delay.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.obvomex.bluetoothlib.spaker.ReceiveData
import kotlinx.coroutines.delay

suspend fun removeReceiveDataAfterDelay(activity: BtsControl51Activity, receive: ReceiveData) {
    delay(100)
    activity.receiveDatas.remove(receive)
}
