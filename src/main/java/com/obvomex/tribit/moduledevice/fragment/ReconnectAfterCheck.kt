/*
 * Waits 200 ms before running the fragment's checkAndReconnect.
 */
package com.obvomex.tribit.moduledevice.fragment

import kotlinx.coroutines.delay

suspend fun BtsControlFragment.reconnectAfterCheck() {
    delay(200)
    checkAndReconnect()
}
