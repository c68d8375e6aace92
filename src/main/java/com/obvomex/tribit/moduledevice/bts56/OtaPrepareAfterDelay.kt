/*
 * Waits 300 ms, then runs otaPrepare on the activity.
 */
package com.obvomex.tribit.moduledevice.bts56

import kotlinx.coroutines.delay

suspend fun Bts56InfoActivity.otaPrepareAfterDelay() {
    delay(300L)
    otaPrepare()
}
