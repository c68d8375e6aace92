/*
 * Sends the Bth92Util sound, game and protect packets through the fragment's client io, 50 ms
 * apart; each send is skipped while io is null.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.bluetoothlib.headset.Bth92Util
import kotlinx.coroutines.delay

class CheckedToConnectSender(private val fragment: EarphoneInfoFragment) {

    suspend operator fun invoke() {
        fragment.btClient.io?.send(Bth92Util.getSound())
        delay(50)
        fragment.btClient.io?.send(Bth92Util.getGame())
        delay(50)
        fragment.btClient.io?.send(Bth92Util.getProtect())
    }

}
