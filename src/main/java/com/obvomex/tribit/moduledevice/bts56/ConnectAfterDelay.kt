/*
 * Waits 200 ms, then connects the given device; skipped when mBluzConnector is null.
 */
package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice

import kotlinx.coroutines.delay

suspend fun Bts56InfoActivity.connectAfterDelay(device: BluetoothDevice) {
    delay(200L)
    mBluzConnector?.connect(device)
}
