/*
 * On every broadcast, sends the adapter's current state, read from client rather than the intent,
 * into producer; both fields must be set before registration.
 */
package com.obvomex.bluetoothlib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope

// 经典蓝牙适配器状态接收器
class BluetoothStateReceiver : BroadcastReceiver() {
    lateinit var producer: ProducerScope<Int>
    lateinit var client: BtClient

    override fun onReceive(context: Context?, intent: Intent?) {
        producer.trySend(client.bluetoothAdapter.state).isSuccess
    }
}
