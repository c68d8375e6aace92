/*
 * On each ACL broadcast, wraps the intent's action and device into an AclEvent and offers it to
 * producer, which must be assigned before the receiver is registered.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import kotlinx.coroutines.channels.ProducerScope

// 经典蓝牙 ACL 事件接收器
class AclEventReceiver : BroadcastReceiver() {
    lateinit var producer: ProducerScope<AclEvent>

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // trySend never suspends, and its result is discarded, so an event the channel cannot
            // take is lost; a missing action becomes an empty string.
            producer.trySend(
                AclEvent(
                    action = it.action ?: "",
                    bluetoothDevice = it.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                )
            ).isSuccess
        }
    }
}
