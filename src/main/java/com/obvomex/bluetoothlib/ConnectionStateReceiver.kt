/*
 * A broadcast receiver that turns each connection-state intent into a ConnectionStateEvent and
 * pushes it into the producer scope assigned to it.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import kotlinx.coroutines.channels.ProducerScope

class ConnectionStateReceiver : BroadcastReceiver() {

    /**
     * Must be assigned before the first broadcast arrives, or onReceive throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scope: ProducerScope<ConnectionStateEvent>

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.apply {
            // These hold the extra keys, not values; a missing extra reads as 0 below.
            val connectionState =  BluetoothAdapter.EXTRA_CONNECTION_STATE
            val previousConnectionState =  BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE
            val bluetoothDevice = getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
            // trySend never suspends; if the channel is full or closed, the event is dropped.
            scope.trySend(
                ConnectionStateEvent(
                    getIntExtra(connectionState, 0),
                    getIntExtra(previousConnectionState, 0),
                    bluetoothDevice
                )
            )
        }
    }
}
