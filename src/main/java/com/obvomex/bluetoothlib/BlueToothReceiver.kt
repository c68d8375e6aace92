/*
 * A broadcast receiver that passes classic Bluetooth system events to weakly held listeners:
 * adapter on and off, discovery start, results and end, and ACL connect and disconnect. It
 * registers on the application context when a listener is added and unregisters once no live
 * listener is left. The companion keeps the devices seen as connected over ACL or A2DP and the
 * active device, and isConnectClassicBT reads them. The last receiver created is reachable through
 * get.
 */
package com.obvomex.bluetoothlib

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import com.obvomex.tool.utils.LogUtils
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 经典蓝牙广播接收器: registers itself on the application context when created and passes
 * adapter on/off, discovery and device connect/disconnect broadcasts to its listeners.
 * The companion keeps the classic devices known to be connected.
 */
@SuppressLint("MissingPermission")
class BlueToothReceiver(context: Context, listener: BluetoothListener) : BroadcastReceiver() {

    /**
     * Listener callbacks run on the thread that delivers the broadcast, which is the main thread
     * for a receiver registered without a handler, as this one is.
     */
    interface BluetoothListener {
        /** The adapter was switched on (true) or off (false). */
        fun onStateChanged(state: Boolean)

        fun onDeviceFoundStart()

        fun onDeviceFound(device: BluetoothDevice)

        fun onDeviceFoundFinsh()

        /** A classic device connected (true) or disconnected (false). */
        fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean)
    }

    /**
     * Held weakly, so a page that never removes itself is not kept alive by the receiver.
     */
    private val listeners = CopyOnWriteArrayList<WeakReference<BluetoothListener>>()

    /**
     * Registering on the application context keeps the receiver from holding a page alive; when
     * the application context is null, the given context is used instead.
     */
    private val appContext: Context = context.applicationContext ?: context
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which makes unregisterReceiver throw IllegalArgumentException.
     */
    private var registered = false

    /**
     * The constructor's listener is added at once, so a new receiver is registered immediately; it
     * then becomes the one get returns, replacing any earlier one.
     */
    init {
        addBluetoothListener(listener)
        instance = this
    }

    /**
     * Listens while at least one listener is left.
     */
    fun addBluetoothListener(listener: BluetoothListener) {
        // Duplicates are found by identity, so adding the same listener twice keeps one entry
        // while the registration check still runs.
        if (listeners.none { it.get() === listener }) {
            listeners.add(WeakReference(listener))
        }
        if (!registered) {
            val filter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                addAction(BluetoothDevice.ACTION_FOUND)
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                // A2DP connection changes update the companion's device set and active device; no
                // listener is called for them.
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            }
            appContext.registerReceiver(this, filter)
            registered = true
        }
    }

    fun removeBluetoothListener(listener: BluetoothListener) {
        // Cleared references are pruned at the same time, so the receiver can unregister even when
        // other listeners were collected without being removed.
        listeners.removeAll { it.get() == null || it.get() === listener }
        unregisterIfUnused()
    }

    private fun unregisterIfUnused() {
        if (listeners.isEmpty() && registered) {
            registered = false
            appContext.unregisterReceiver(this)
        }
    }

    /**
     * Runs block for each live listener and then unregisters if every listener was collected; the
     * copy-on-write list lets a listener remove itself inside the loop without a
     * ConcurrentModificationException.
     */
    private fun each(block: (BluetoothListener) -> Unit) {
        listeners.removeAll { it.get() == null }
        listeners.forEach { ref -> ref.get()?.let(block) }
        unregisterIfUnused()
    }

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // Null when the intent has no device extra, as with adapter state and discovery
        // broadcasts.
        val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // Intermediate states such as turning on or turning off are ignored; only the
                // final on and off reach the listeners.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> each { it.onStateChanged(true) }
                    BluetoothAdapter.STATE_OFF -> {
                        // The known devices and the active device are cleared before the listeners
                        // hear of it, so a listener reading them sees the cleared state.
                        mDevices.clear()
                        activityDevice = null
                        each { it.onStateChanged(false) }
                    }
                }
            }
            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> each { it.onDeviceFoundStart() }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> each { it.onDeviceFoundFinsh() }
            // A found broadcast without a device is dropped.
            BluetoothDevice.ACTION_FOUND -> device?.let { found -> each { it.onDeviceFound(found) } }
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                LogUtils.d("经典蓝牙连接 ${device?.name} ${device?.address}")
                // The set keeps insertion order and ignores a device already present; listeners
                // get onConnected even when the device is null.
                device?.let { mDevices.add(it) }
                each { it.onConnected(device, true) }
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                LogUtils.d("经典蓝牙断开 ${device?.name} ${device?.address}")
                // Removal goes by address, so another BluetoothDevice object for the same device
                // is still removed.
                device?.let { removeDevice(it.address) }
                each { it.onConnected(device, false) }
            }
            BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                // Connecting and disconnecting states are ignored; a connected A2DP device is
                // added and becomes the active device.
                when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)) {
                    BluetoothProfile.STATE_CONNECTED -> device?.let {
                        mDevices.add(it)
                        activityDevice = it
                    }
                    BluetoothProfile.STATE_DISCONNECTED -> device?.let { removeDevice(it.address) }
                }
            }
        }
    }

    companion object {
        /** Broadcast when the active A2DP device changes (hidden BluetoothA2dp action). */
        const val ACTIVE_DEVICE_CHANGED = "android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED"

        /** Broadcast when the A2DP playing state of a device changes. */
        const val PLAYING_DEVICE_CHANGED = BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED

        /**
         * Only the last receiver created; a later constructor call replaces it.
         */
        private var instance: BlueToothReceiver? = null

        /**
         * The receiver created last.
         */
        @JvmStatic
        fun get(): BlueToothReceiver =
            instance ?: throw IllegalStateException("BlueToothReceiver has not been created")

        /**
         * The classic devices known to be connected.
         */
        @get:JvmName("connectedDevices")
        val mDevices: MutableSet<BluetoothDevice> = Collections.synchronizedSet(LinkedHashSet())

        fun getMDevices(): MutableSet<BluetoothDevice> = mDevices

        /**
         * The device the app is working with (the active A2DP device when known).
         */
        var activityDevice: BluetoothDevice? = null

        private fun removeDevice(address: String?) {
            // Iterating a synchronized set needs its lock held, or a concurrent add could throw
            // ConcurrentModificationException.
            synchronized(mDevices) { mDevices.removeAll { it.address == address } }
            // The active device is cleared only when it has the removed address.
            if (activityDevice?.address == address) {
                activityDevice = null
            }
        }

        /**
         * Whether the classic (BR/EDR) link to the device at this address is up.
         */
        fun isConnectClassicBT(address: String?): Boolean {
            if (address.isNullOrEmpty()) return false
            // The known set is checked first; the system is asked only when no device there has
            // this address.
            if (synchronized(mDevices) { mDevices.any { it.address == address } }) return true
            val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
            // getRemoteDevice throws on a malformed address, so the address is checked first.
            if (!BluetoothAdapter.checkBluetoothAddress(address)) return false
            return try {
                val device = adapter.getRemoteDevice(address)
                // isConnected is called by reflection; any exception, such as a missing method or
                // denied access, gives false.
                BluetoothDevice::class.java.getMethod("isConnected").invoke(device) as? Boolean ?: false
            } catch (e: Exception) {
                false
            }
        }
    }
}
