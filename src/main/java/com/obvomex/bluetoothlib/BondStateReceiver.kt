/*
 * Turns bond-state broadcasts into BondStateEvent values and offers them to the channel given at
 * construction, so unlike the other receivers it needs no later setup.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import kotlinx.coroutines.channels.ProducerScope

// 经典蓝牙配对状态变化接收器
class BondStateReceiver(
    val producer: ProducerScope<BondStateEvent>
) : BroadcastReceiver() {
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // Missing state extras default to BOND_NONE, and a missing or non-device EXTRA_DEVICE
            // gives null; trySend does not suspend, so the callback returns at once.
            producer.trySend(
                BondStateEvent(
                    state = it.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE),
                    previousState = it.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE),
                    bluetoothDevice = it.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                )
            ).isSuccess
        }
    }
}
