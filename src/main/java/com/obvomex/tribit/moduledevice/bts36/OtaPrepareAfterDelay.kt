/*
 * Suspends for 300 ms, then calls the activity's otaPrepare.
 */
package com.obvomex.tribit.moduledevice.bts36

import kotlinx.coroutines.delay

internal suspend fun BtsInfo36Activity.otaPrepareAfterDelay() {
    delay(300)
    otaPrepare()
}
