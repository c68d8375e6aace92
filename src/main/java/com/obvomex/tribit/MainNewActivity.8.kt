package com.obvomex.tribit

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.event.Bts56DeviceEvent
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.utils.PageUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@StabilityInferred(parameters = 0)
class MainNewActivity : BaseActivity() ,BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var btClient: BtClient
    @JvmField
    var disconnectDevice: BluetoothDevice? = null
    @JvmField
    val devices = arrayListOf<DeviceInfo>()

    lateinit var adapter: DeviceNewAdapter
    @JvmField
    var info: InformationViewData = InformationViewData()
    @JvmField
    var connectMac = ""
    @JvmField
    var isConnecting = false

    companion object{
        fun start(context: Context) {
            val starter = Intent(context, MainNewActivity::class.java).apply {
                // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK makes this
                // the only activity in the task.
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            ActivityUtils.startActivity(starter)
        }
    }

    /**
     * Marks a supported device as the active one and, when needed, reconnects to it
     * and queries its device info.
     */
    fun queryDeviceInfo(device: BluetoothDevice?) {
        if (device == null) {
            LogUtils.e("queryDeviceInfo: Received null BluetoothDevice")
            return
        }
        // A null name ends the call, but if reading the name throws, the error is only printed and
        // processing continues.
        try {
            if (device.name == null) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.d( "queryDeviceInfo: Device name: ${device.name ?: "Unknown Device"}")

        if (device.address == null) {
            LogUtils.e("Device Address is null")
            return
        }

            if (DeviceConstant.isSupportedDevice(device.name)) {
                if (isEarbysdConnected(device)) {
                    LogUtils.d("经典未连接-- " + device.name)
                    return
                }
                // Only the first supported device becomes the active one; later calls do not
                // replace it or add to mDevices while an active device is set.
                if (BlueToothReceiver.activityDevice == null) {
                    BlueToothReceiver.activityDevice = device
                    PageUtil.activityDevice = device
                    adapter.updateActivity(device)
                    BlueToothReceiver.mDevices.add(device)
                }
                val isTRUE= ActivityUtils.getTopActivity() is MainNewActivity
                var hasDevice = false
                var device1: DeviceInfo? = null
                // With duplicate addresses in the list, the last match is kept.
                for (item in devices) {
                    if (item.address == device.address) {
                        hasDevice = true
                        device1 = item
                    }
                }
                // The event is posted for every supported device that gets this far, even if it is
                // not in the list or another screen is on top.
                EventBus.getDefault().post(Bts56DeviceEvent(device))
                // These two names, as recorded in the list entry, go to connectBts33 before the
                // top-activity and list checks. A device missing from the list leaves device1 null
                // and falls through.
                if (device1?.blueName=="Tribit StormBox Mini+"||device1?.blueName=="Tribit PocketGo"){
                    connectBts33(device)
                    return
                }
                // The rest runs only while this activity is on top and the address is already in
                // the list.
                if (!isTRUE || !hasDevice) {
                    LogUtils.d( "isMain-- $isTRUE  hasDevice-- $hasDevice")
                    return
                }

                // A live connection to a different address is closed before switching to the
                // active device.
                if (btClient.mConnectedThread!=null&&btClient.mConnectedThread?.address != PageUtil.activityDevice?.address) {
                    LogUtils.d("关闭连接--")
                    btClient.closeConnections()

                }
                val context = getContext() ?: return

                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                if (TextUtils.isEmpty(PageUtil.activityDevice?.name)) {
                    return
                }
                // The non-null assertion relies on the empty check above. The name is trimmed, and
                // any name not listed does nothing.
                when (PageUtil.activityDevice?.name!!.trim()) {
                    "Tribit XSound Go","Tribit XSound Mega","Tribit AquaEase","Tribit StormBox Blast","Tribit StormBox Mini+","TRIBIT XSound Go",
                    "Tribit XSound Plus 2","FlyBuds 3","Tribit StormBox 2","Tribit QuietPlus 81","LE_Tribit StormBox 51","Tribit StormBox Max",
                    "Tribit StormBox Pro","Tribit StormBox Blast 2","Tribit FlyBuds C1","Tribit FlyBuds C2","Tribit FlyBuds C3","Tribit FlyBuds C1 Pro",
                    "Tribit PocketGo","Tribit StormBox Micro 2","Tribit StormBox Micro 3","Tribit OpenGo","LE_Tribit OpenGo","Tribit ThunderBox Plus 2",
                    "Tribit StormBox Flow","Tribit StormBox Lava","Tribit SolarBuds C2","Tribit MoveBuds H1" -> {
                        LogUtils.d("切换使用中设备--- " + PageUtil.activityDevice?.name + " " + PageUtil.activityDevice?.address)
                        // A reconnect is attempted only when the classic link is up, no connection
                        // is in progress, and the device is not the one recorded as disconnected.
                        if (BlueToothReceiver.isConnectClassicBT(PageUtil.activityDevice?.address) && !isConnecting && PageUtil.activityDevice?.address!=disconnectDevice?.address) {
                            connectMac = PageUtil.activityDevice!!.address
                            // The coroutine is cancelled with the activity's lifecycle.
                            // PageUtil.activityDevice is read again inside because it can change
                            // during the delays.
                            lifecycleScope.launch {
                                if (PageUtil.activityDevice == null) {
                                    LogUtils.d("当前设备为空---")
                                    return@launch
                                }
                                if (PageUtil.activityDevice?.name=="Tribit StormBox Blast"){
                                    delay(400)
                                }
                                if (PageUtil.activityDevice?.name in listOf(
                                        "Tribit FlyBuds C1 Pro",
                                        "Tribit FlyBuds C1",
                                        "FlyBuds 3",
                                        "Tribit OpenGo",
                                        "LE_Tribit OpenGo",
                                        "Tribit QuietPlus 81",
                                        "Tribit FlyBuds C3",
                                        "Tribit StormBox Flow",
                                        "Tribit XSound Plus 2",
                                        "Tribit ThunderBox Plus 2",
                                        "Tribit XSound Go",
                                        "Tribit StormBox 2",
                                        "Tribit StormBox Pro",
                                        "Tribit StormBox Mini+",
                                        "Tribit StormBox Lava",
                                        "TRIBIT XSound Go"
                                    )
                                ) {
                                    delay(200)
                                }
                                // With no open io, every device except this one is reconnected
                                // through checkedToConnect.
                                if (btClient.io == null || !btClient.io!!.isConnected) {
                                    if ("Tribit StormBox Mini+" == PageUtil.activityDevice?.name) {
                                        return@launch
                                    } else {
                                        PageUtil.activityDevice?.let { checkedToConnect(it) }
                                        return@launch
                                    }
                                }
                                // The device is already on this connection, so only its info is
                                // queried.
                                if (btClient.mConnectedThread?.address == PageUtil.activityDevice?.address) {
                                    PageUtil.activityDevice?.name?.let { btClient.deviceInfo(it) }
                                    return@launch
                                }
                                LogUtils.d("关闭连接--")
                                btClient.closeConnections()
                                // The old connection is closed and given 50 ms before the new
                                // connect starts.
                                delay(50)
                                checkedToConnect(PageUtil.activityDevice!!)
                            }
                        } else {
                            LogUtils.d("切换使用中设备---" + PageUtil.activityDevice?.name + " " + PageUtil.activityDevice?.address + " " + isConnecting + " return")
                        }
                    }
                }
            } else {
                LogUtils.d("设备状态-- " + device)
                // An unsupported device clears the adapter's active highlight, with -1 meaning
                // none.
                adapter.setActivityDevice(-1)
                adapter.notifyDataSetChanged()
            }
        }

}
