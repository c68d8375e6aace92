/*
 * Ignores the intent's contents and sends the adapter's current scan mode, read through client;
 * both lateinit fields must be set first.
 */
package com.obvomex.bluetoothlib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope

class ScanModeReceiver : BroadcastReceiver() {

    lateinit var scope: ProducerScope<Int>

    lateinit var client: BtClient

    override fun onReceive(context: Context, intent: Intent) {
        scope.trySend(client.bluetoothAdapter.scanMode)
    }
}
