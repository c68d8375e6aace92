package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseActivity

class MainNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    var info = InformationViewData()

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MainNewActivity::class.java).apply {
                // CLEAR_TASK only takes effect together with NEW_TASK; the pair drops every
                // activity in the task so this one becomes its root, and NEW_TASK also allows
                // starting from a non-activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            ActivityUtils.startActivity(starter)
        }
    }


    // The C1 Pro reports through command 0x03; other devices send battery data as 0x30/0x31.
    fun checkBattery(receive: BlueData) {
        // The device name must match exactly; for the C1 Pro the packet itself is not passed on,
        // only the list is refreshed.
        when (info.name) {
            "Tribit FlyBuds C1 Pro" -> if (receive.command == 0x03.toByte()) {
                updateListView()
            }

            else -> if (receive.command == 0x30.toByte() || receive.command == 0x31.toByte()) {
                updateBatteryView(receive)
            }
        }
    }

    fun activityDeviceReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(BlueToothReceiver.ACTIVE_DEVICE_CHANGED)
            addAction(BlueToothReceiver.PLAYING_DEVICE_CHANGED)
        }
        // If context is null, no receiver is registered and these broadcasts are never handled.
        context?.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogUtils.d("onReceive action = ${intent.action}")
                val bundle = intent.extras
                if (bundle != null) {
                    LogUtils.d("onReceive bundle = $bundle")
                    // Broadcasts without a device extra are ignored.
                    val device = bundle.getParcelable<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        // Any exception from queryDeviceInfo is printed and swallowed so it cannot
                        // escape onReceive.
                        try {
                            queryDeviceInfo(device)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }, intentFilter)
    }

}
