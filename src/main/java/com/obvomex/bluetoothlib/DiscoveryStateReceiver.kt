/*
 * Forwards the action string of each received intent into the producer scope, which must be set
 * before registration; intents without an action are dropped.
 */
package com.obvomex.bluetoothlib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope

class DiscoveryStateReceiver : BroadcastReceiver() {

    lateinit var scope: ProducerScope<String>

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.apply {

            val action = intent.action
            action?.let {

                scope.trySend(action)

            }

        }
    }
}
