/*
 * Sends the UUID parcelables from each broadcast's EXTRA_UUID as a list into the preassigned
 * producer scope; an intent lacking that extra sends nothing.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import kotlinx.coroutines.channels.ProducerScope

class FetchDeviceUuidsReceiver : BroadcastReceiver() {

    lateinit var scope: ProducerScope<List<Parcelable>>

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.apply {
            getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID)?.let {
                scope.trySend(it.toList())
            }
        }
    }
}
