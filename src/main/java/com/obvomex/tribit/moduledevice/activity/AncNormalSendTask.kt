/*
 * Waits 50 ms, then sends the view model's ANC normal value over the Bluetooth client, unless io
 * is null.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import kotlinx.coroutines.delay

class AncNormalSendTask(val activity: AmbientSoundActivity) {
    suspend fun run(){
        delay(50)
        activity.btClient.io?.send(Btha2BlueUtil.setAncNormal(activity.viewModel.ancNormal.value!!))
    }
}
