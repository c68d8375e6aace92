package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

object BtsUtils {

    // Follow-up after the pairing was removed while reconnecting: isUserReconnect is cleared
    // 500 ms later, so later bond events no longer trigger dialogs or connects.
    suspend fun obeserverBindBlock(activity: BtsControlNewActivity) {
        delay(500)
        activity.isUserReconnect = false
    }
}
