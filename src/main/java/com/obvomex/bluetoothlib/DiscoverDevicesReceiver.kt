/*
 * Handles discovery broadcasts. Start and finish are only logged, while each found device that
 * passes a name and type filter is sent into the producer scope given at construction. The caller
 * owns the scope and its lifetime.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import kotlinx.coroutines.channels.ProducerScope

class DiscoverDevicesReceiver(val scope:ProducerScope<BluetoothDevice>):BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or action matches no branch and is ignored.
        when (intent?.action) {
            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                Log.i("BlueFlowLib","DISCOVERY STARTED")
            }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {

                Log.i("BlueFlowLib","DISCOVERY FINISHED")
            }
            BluetoothDevice.ACTION_FOUND -> {
                //bluetooth device found
                val device = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()

                // A missing device extra gives null, and that broadcast is skipped.
                device?.let {
                    try {
                        // only named, non-LE devices of the supported models are reported
                        if (device.name != null && !TextUtils.isEmpty(device.name) && (device.name.contains("iTD3040") || device.name.contains("Tribit")||device.name.contains("TRIBIT")||device.name.contains("BTHA2")||device.name.contains("FlyBuds 3")||device.name.contains("Tribit StormBox Flow")||device.name.contains("BTS13")||device.name.contains("Tribit XSound Plus 2")||device.name.contains("Tribit ThunderBox Plus 2")||device.name.contains("Tribit XSound Go"))&& device.type !=  BluetoothDevice.DEVICE_TYPE_LE){
                            // The name checks are case-sensitive substring matches, so one name
                            // appears in two case spellings. Dual-mode devices pass because only
                            // pure LE is excluded. Nothing removes duplicates, so repeated found
                            // broadcasts for the same device are each sent.
                            scope.trySend(device)
                        }
                    } catch (e: Exception) {
                        // Any exception while reading the name or type is printed, and the device
                        // is skipped.
                        e.printStackTrace()
                    }
                }
            }
        }
    }


}
