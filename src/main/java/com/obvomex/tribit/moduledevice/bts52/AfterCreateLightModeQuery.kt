/*
 * Waits 600 ms, then asks the info activity to query its light mode.
 */
package com.obvomex.tribit.moduledevice.bts52

import kotlinx.coroutines.delay

class AfterCreateLightModeQuery(private val activity: BtsInfo52Activity) {

    suspend fun run() {
        delay(600)
        activity.queryLightMode()
    }
}
