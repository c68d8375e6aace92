/*
 * Sends three Bth92Util commands to the device in a fixed order, with 50 ms between sends.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.bluetoothlib.headset.Bth92Util
import kotlinx.coroutines.delay

class EarInfo101ActivityCheckedToConnect(private val activity: EarInfo101Activity) {

    suspend fun run() {
        // When io is null, each send is skipped without error.
        activity.btClient.io?.send(Bth92Util.sound)
        delay(50)
        activity.btClient.io?.send(Bth92Util.game)
        delay(50)
        activity.btClient.io?.send(Bth92Util.protect)
    }
}
