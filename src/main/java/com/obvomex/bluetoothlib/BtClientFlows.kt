/*
 * Coroutine wrappers around BtClient operations, each returning a cold Flow or a Deferred; the
 * file-level JvmName makes them static methods of BtClientFlows for Java callers. The callbackFlow
 * builders register a broadcast receiver when collection starts and unregister it in awaitClose
 * when the collector stops. connectAsync instead runs on a file-wide IO scope, so the connection
 * keeps going after the caller's own scope ends.
 */
@file:JvmName("BtClientFlows")

package com.obvomex.bluetoothlib

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.IntentFilter
import com.bhm.ble.device.BleDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

// BtClient 的协程部分: the Java class hands these out as its Flow / Deferred members.

/**
 * Connections run here, so they outlive the screen that asked for them.
 */
private val connectScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Cold: connectDevice runs only when the flow is collected, and runs again on every new
 * collection.
 */
fun connectDeviceFlow(client: BtClient, device: BluetoothDevice): Flow<BtConnection> = flow {
    connectDevice(device, client)
}

/**
 * The SupervisorJob keeps one failed connection from cancelling the others running in
 * connectScope.
 */
fun connectAsync(client: BtClient, device: BluetoothDevice): Deferred<BluetoothSocket?> =
    connectScope.connectAsClientAsync(device, client)

@SuppressLint("MissingPermission")
fun discoverDevicesFlow(client: BtClient, context: Context): Flow<BluetoothDevice> = callbackFlow {
    val receiver = DiscoverDevicesReceiver(this)
    val filter = IntentFilter().apply {
        addAction(BluetoothDevice.ACTION_FOUND)
        addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
    }
    context.registerReceiver(receiver, filter)
    // Runs once the collector cancels; discovery is cancelled only if it is still running at that
    // point.
    awaitClose {
        context.unregisterReceiver(receiver)
        if (client.isDiscovering) {
            client.cancelDiscovery()
        }
    }
}

fun bondStateFlow(context: Context): Flow<BondStateEvent> = callbackFlow {
    val receiver = BondStateReceiver(this)
    context.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
    awaitClose { context.unregisterReceiver(receiver) }
}

/**
 * Sends the version and battery queries for the device, then emits true.
 */
@SuppressLint("MissingPermission")
fun deviceInformationFlow(client: BtClient, device: BluetoothDevice): Flow<Boolean> = flow {
    client.deviceVersion(device.name)
    // Leaves 150 ms between the version and battery writes; without it the two go out back to
    // back.
    delay(150)
    client.queryBattery(device.name)
    // True means both queries were written, not that the device has answered them.
    emit(true)
}

fun publish(client: BtClient, bleDevice: BleDevice, bytes: ByteArray?) = client.publishReceivedData(bleDevice, bytes)

fun dispatch(client: BtClient, bytes: ByteArray?) = client.dispatchDspData(bytes)
