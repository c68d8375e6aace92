package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.util.ArraySet
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    var connectMac = ""
    var disconnectDevice: BluetoothDevice? = null
    var isConnecting: Boolean = false

    //是否正在上传
    var isUpload = false
    var connectedDevices = ArraySet<BluetoothDevice>()
    val devices = ArrayList<DeviceInfo>()
    lateinit var adapter: DeviceNewAdapter
    lateinit var btClient: BtClient

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {

        // Bluetooth callbacks are ignored unless this activity is in the foreground.
        if (ActivityUtils.getTopActivity() !is MainNewActivity) {
            return
        }
        if (isConnected) {
            //之前断开的设备重新连接
            if (blueDevice?.address == disconnectDevice?.address && connectedDevices.size == 0) {
                disconnectDevice = null
                //重连逻辑
                if (ActivityUtils.getTopActivity() is MainNewActivity && btClient.isConnected(
                        blueDevice!!.address
                    )
                ) {
                    // Only devices whose page type is 2 are reconnected automatically here.
                    if (DeviceConstant.devicePage(blueDevice.name) == 2) {
                        LogUtils.d("断开设备重连 ${blueDevice.name} ${blueDevice.address}")
                        checkedToConnect(blueDevice)
                    }
                }
            }


        } else {
            isConnecting = false
            try {
                LogUtils.d("断开连接 ${blueDevice?.name} ${blueDevice?.address}")
                var d: BluetoothDevice? = null
                for (device in BlueToothReceiver.mDevices) {
                    // Addresses sharing their first seven characters (for example "AA:BB:C") count
                    // as the same speaker; only the last such match is removed. A short or null
                    // address throws and is caught below.
                    if (device.address.substring(0, 7) == blueDevice?.address?.substring(0, 7)) {
                        LogUtils.d("断开连接-- ${blueDevice?.name} ${blueDevice?.address}")
                        d = device
                    }
                }
                if (d != null) {
                    BlueToothReceiver.mDevices.remove(d)
                }
                BlueToothReceiver.mDevices.remove(blueDevice)
                if (blueDevice?.address == PageUtil.activityDevice?.address) {
                    disconnect(blueDevice)
                }
                // A row that matches by BLE address drops both the classic and the BLE link.
                for (d in devices) {
                    if (d.bleAddress == blueDevice?.address) {
                        disconnect(blueDevice)
                        btClient.bleDisconnect()
                    }
                }
                // Remembered so that a later onConnected for the same address can trigger the
                // reconnect branch above.
                disconnectDevice = blueDevice
                connectedDevices.remove(blueDevice)
                BlueToothReceiver.mDevices.remove(blueDevice)
                if (BlueToothReceiver.activityDevice?.address == blueDevice?.address) {
                    BlueToothReceiver.activityDevice = null
                }
                // The next active device is the last tracked connection, otherwise the last one
                // known to btClient, otherwise none.
                PageUtil.activityDevice = if (connectedDevices.isNotEmpty()) {
                    connectedDevices.last()
                } else {
                    if (btClient.connectDevices != null && btClient.connectDevices.isNotEmpty()) {
                        btClient.connectDevices.last()
                    } else {
                        null
                    }
                }
                if (ActivityUtils.getTopActivity() is MainNewActivity && PageUtil.activityDevice != null) {
                    if (btClient.isConnected(PageUtil.activityDevice!!.address)) {
                        // Existing connections are closed, then after a 50 ms pause the fallback
                        // device is reconnected, unless its name contains one of the two models
                        // below.
                        lifecycleScope.launch {
                            LogUtils.d("关闭连接--")
                            btClient.closeConnections()
                            delay(50)
                            val device = PageUtil.activityDevice
                            if (device != null) {
                                if (device.name!!.contains("Tribit StormBox Mini+")) {
                                    return@launch
                                }
                                if (device.name!!.contains("Tribit PocketGo")) {
                                    return@launch
                                }
                                checkedToConnect(device)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /***
     * @param blueDevice 需要关闭的连接
     */
    fun disconnect(blueDevice: BluetoothDevice?) {
        // Both the page and the receiver lose their active device, and every row whose classic or
        // BLE address matches is marked stopped.
        PageUtil.activityDevice = null
        connectMac = ""
        this.isConnecting = false
        BlueToothReceiver.activityDevice = null
        LogUtils.d("关闭连接--")
        DialogManager.dismissAllDialog()
        btClient.closeConnections()
        btClient.bleDisconnect()
        PageUtil.play = false
        BlueToothReceiver.mDevices.remove(blueDevice)


        if (devices.isNotEmpty()) {
            for (i in 0 until devices.size) {
                if (devices[i].address == blueDevice?.address) {
                    devices[i].connected = false
                    devices[i].play = false
                }
                if (devices[i].bleAddress == blueDevice?.address) {
                    LogUtils.d("关闭连接-- ble")
                    devices[i].connected = false
                    devices[i].play = false
                }
            }

        }
        adapter.notifyDataSetChanged()
    }


    override fun onDisconnected() {
        NetDisconnected()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        syncData1()
    }

    fun syncData1() {
        // isUpload keeps syncs from overlapping; nothing syncs while the login screen is on top.
        if (ActivityUtils.getTopActivity() !is LoginActivity && !isUpload) {
            lifecycleScope.launch(Dispatchers.IO) {
                isUpload = true
                UpdateUtils.syncDeviceList()
                UpdateUtils.syncDeviceEqinfo()
                // The flag stays set for 100 ms after both syncs finish.
                delay(100)
                isUpload = false
            }

        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainNewActivity::class.java)
            // Clears the back stack so this activity becomes the root of a new task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            ActivityUtils.startActivity(intent)
        }
    }
}
