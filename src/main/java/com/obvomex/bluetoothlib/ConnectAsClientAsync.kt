/*
 * Picks a service UUID from the device's name, then on the IO dispatcher reuses or opens the
 * client's socket and hands it back as a Deferred. The UUID is chosen on the caller's thread
 * before the coroutine starts, and discovery is cancelled inside the coroutine before any socket
 * is checked. The first name group also resets shared Bts52Util fields, so choosing a UUID has a
 * side effect on later code that reads them.
 */
package com.obvomex.bluetoothlib

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket

import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.LogUtils

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// 建立蓝牙
@SuppressLint("MissingPermission")
fun CoroutineScope.connectAsClientAsync(
    bluetoothDevice: BluetoothDevice,
    client: BtClient
): Deferred<BluetoothSocket?> {
    // Matching is exact and case-sensitive: the all-caps spelling in the first group lands there,
    // while its mixed-case spelling takes the next branch. A null name falls to else. Most
    // branches and else yield the same UUID, so only the first group, the two-name branch and one
    // single-name branch differ from it.
    var uuid: UUID = when (bluetoothDevice.name) {
        // 这些设备使用标准 SPP UUID
        "FlyBuds 3",
        "LE_Tribit OpenGo",
        "Tribit FlyBuds C1",
        "Tribit OpenGo",
        "Tribit QuietPlus 81",
        "Tribit SolarBuds C2",
        "Tribit FlyBuds C2",
        "Tribit FlyBuds C3",
        "Tribit MoveBuds H1",
        "Tribit StormBox Blast",
        "Tribit StormBox Blast 2",
        "Tribit StormBox Max",
        "Tribit StormBox Mini+",
        "TRIBIT XSound Go"-> {
            // Only this branch writes these fields; other names leave whatever an earlier
            // connection set.
            Bts52Util.bts56c = false
            Bts52Util.type56c = 0
            UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")
        }
        "Tribit XSound Go" -> {
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "BTHA2", "Tribit FlyBuds C1 Pro" -> {
            UUID.fromString("0137F5AA-FAC3-4553-BD80-D6832E9B34FB")
        }
        "BTS13" -> {
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit StormBox Flow" -> {
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit XSound Plus 2"-> {
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit PocketGo"-> {
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit StormBox 2" ->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit StormBox Pro"->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit ThunderBox Plus 2"->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit AquaEase"->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit StormBox Micro 2"->{
            UUID.fromString("0CF19831-FA08-4553-3680-3383357B3119")
        }
        "Tribit StormBox Lava"->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit StormBox Micro 3"->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit XSound XL(Plus)"->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        "Tribit XSound Mega"->{
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
        else -> {
            UUID.fromString("0CF12D31-FAC3-4553-BD80-D6832E7B3119")
        }
    }
    LogUtils.d("连接设备--${bluetoothDevice.name} UUID-- $uuid")
    // Runs on Dispatchers.IO so the discovery and socket work stays off the caller's thread.
    return async(Dispatchers.IO) {
        // An ongoing scan slows connections, so it is stopped first.
        if (client.isDiscovering) {
            client.cancelDiscovery()
        }
        // Read once, so both checks below see the same instance.
        val bluetoothSocket: BluetoothSocket? = client.currentBluetoothSocket
        if (bluetoothSocket != null) {
            // A socket still connected to this device is returned unchanged; a missing or
            // disconnected one, or one to another device, is replaced by a new connection.
            if (bluetoothSocket.isConnected && bluetoothSocket.remoteDevice.address == bluetoothDevice.address) {
                bluetoothSocket
            } else {
                client.connectReadThread(bluetoothDevice, uuid)
            }
        } else {
            // With no socket yet, the result is whatever connectReadThread returns, which may be
            // null.
            client.connectReadThread(bluetoothDevice, uuid)
        }
    }
}
