/*
 * Waits 300 ms, then starts OTA preparation on the activity.
 */
package com.obvomex.tribit.moduledevice.bts51

import kotlinx.coroutines.delay

internal suspend fun BtsInfo51Activity.otaPrepareAfterDelay() {
    delay(300L)
    otaPrepare()
}
