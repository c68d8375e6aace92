/*
 * Adds each discovered Bluetooth device to the activity's list. It then emits a discovery-success
 * state with that list deduplicated by address.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice

import com.obvomex.bluetoothlib.BtDiscoveryState
import com.obvomex.tool.utils.LogUtils

import kotlinx.coroutines.flow.FlowCollector

class DiscoveredDevicesCollector(
    private val activity: DeviceSearchingActivity,
    private val collector: FlowCollector<BtDiscoveryState>
) : FlowCollector<BluetoothDevice> {

    override suspend fun emit(value: BluetoothDevice) {
        LogUtils.d("FOUND DEVICE $value")
        val devicesList = activity.devicesList
        devicesList.add(value)
        // The first device seen for each address is kept. For example, the adds A, B, A give [A,
        // B], while the activity's own list keeps all three.
        val set = HashSet<String>()
        val list = ArrayList<BluetoothDevice>()
        devicesList.forEach {
            if (set.add(it.address)) {
                list.add(it)
            }
        }
        // A new ArrayList is emitted on every call, so downstream never holds the activity's list.
        collector.emit(BtDiscoveryState.BtDiscoverySuccess(ArrayList(list)))
    }

}
