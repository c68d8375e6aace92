/*
 * Waits 50 ms, then sends the given EQ values with EqUtil.a2Types over the Bluetooth client,
 * unless io is null.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.tribit.utils.EqUtil
import kotlinx.coroutines.delay

class EqSendTask(val activity: AmbientSoundActivity, val eqData:Array<Int>) {
    suspend fun run(){
        delay(50)
        activity.btClient.io?.send(Btha2BlueUtil.eqSet(EqUtil.a2Types,eqData))
    }
}
