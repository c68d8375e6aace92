/*
 * Waits 300 ms, then runs the info activity's OTA preparation step.
 */
package com.obvomex.tribit.moduledevice.bts52

import kotlinx.coroutines.delay

class OtaPrepareDelay(private val activity: BtsInfo52Activity) {

    suspend fun run() {
        delay(300)
        activity.otaPrepare()
    }
}
