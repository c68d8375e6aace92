// Stand-in for BleCore (com.bhm.ble): BleManager, the app-wide entry point for Bluetooth LE, on Android's BluetoothManager.
package com.bhm.ble

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.bhm.ble.attribute.BleOptions
import com.bhm.ble.device.BleDevice
import java.util.concurrent.ConcurrentHashMap

class BleManager private constructor() {

    companion object {
        private val instance by lazy { BleManager() }

        @JvmStatic
        fun get(): BleManager = instance
    }

    private var application: Application? = null
    private var bleOptions: BleOptions? = null

    /** GATT connections this manager opened, by device address. */
    private val gatts = ConcurrentHashMap<String, BluetoothGatt>()

    fun init(context: Application, option: BleOptions? = null) {
        application = context
        bleOptions = option ?: BleOptions.Builder().build()
    }

    /**
     * The LE devices connected to this phone over GATT, as Android reports them; null before init, without
     * Bluetooth, or without the permission to ask.
     */
    val allConnectedDevice: MutableList<BleDevice>?
        get() {
            val manager = application?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return null
            return try {
                manager.getConnectedDevices(BluetoothProfile.GATT)
                    .map { BleDevice(it, it.name, it.address, null, null, null, null) }
                    .toMutableList()
            } catch (e: SecurityException) {
                null
            }
        }

    /**
     * Disconnects and closes every GATT connection this manager opened. (The app's own GATT client,
     * BtClient, keeps its connections itself: they are not the manager's to close.)
     */
    fun disConnectAll() {
        gatts.values.forEach {
            it.disconnect()
            it.close()
        }
        gatts.clear()
    }
}
