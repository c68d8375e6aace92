package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.ArraySet
import androidx.lifecycle.lifecycleScope
import com.bhm.ble.BleManager
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityMainNewBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.BluetoothOffActivity
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var mBinding: ActivityMainNewBinding
    lateinit var btClient: BtClient
    val devices = ArrayList<DeviceInfo>()
    var isConnecting = false

    var info: InformationViewData = InformationViewData()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainNewActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the existing task, so this screen becomes
            // its only activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Ignored while a connect is already in flight. The flag is set before any work starts, so a
     * second call returns at once.
     */
    fun connectBts33(device: BluetoothDevice) {
        // 是否连接中
        if (isConnecting) {
            LogUtils.d("连接中返回")
            return
        } else {
            isConnecting = true
        }

        // The stored BLE address is keyed by the classic address. With none stored the device is
        // found by scanning; otherwise it is connected directly with the stored address.
        var mac = SPUtils.getInstance().getString("ble_address${device.address}", "")
        btClient.setDeviceName(device.name)
        showLoading(mac)
        if (TextUtils.isEmpty(mac)){
            LogUtils.d("连接中 扫描-- ${mac}  ${device.address}")
            btClient.bleScan(device.address)
        }else{
            // 连接
            btClient.bleConnectNormal(device,mac)
            LogUtils.d("连接中-- $mac")
        }
    }

    /**
     * The loading dialog is only shown when the given BLE address is not among BLE connections. It
     * is closed after 4000 ms if it is still showing.
     */
    fun showLoading(bleMac: String) {
        var isConnect = false
        BleManager.get().allConnectedDevice?.forEach { bleDevice ->
            if (bleDevice.deviceAddress == bleMac) {
                isConnect = true
            }
        }

        if (!isConnect) {
            // 加载提示
            DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(mBinding.root.context,false))
            lifecycleScope.launch(Dispatchers.IO) {
                delay(4000)
                if (DialogManager.isShowing) {
                    LogUtils.d("加载提示 关闭loading")
                    DialogManager.hideLoading()
                }
            }
        }
    }

    /**
     * Returns true when the device is NOT connected. An empty address counts as not connected.
     */
    fun isEarbysdConnected(device: BluetoothDevice): Boolean {
        val isConnected = if (!TextUtils.isEmpty(device.address)) {
            btClient.isConnected(device.address)
        } else {
            false
        }
        if (!isConnected) {
            LogUtils.d("设备未连接 ${device.address}")
            return true
        }
        return false
    }

    lateinit var adapter: DeviceNewAdapter

    private fun checkBluetooth() {
        val activity = getContext()
        if (activity != null) {
            XXPermissions.with(activity)
                .permission(PermissionLists.getBluetoothScanPermission())
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getBluetoothAdvertisePermission())
                // 设置权限拦截器
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription())
                .request { grantedList, deniedList ->
                    onBluetoothPermissionResult(grantedList, deniedList)
                }
        }
    }

    /**
     * A set, so adding the same device twice keeps a single entry.
     */
    var connectedDevices = ArraySet<BluetoothDevice>()

    /**
     * 界面刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(device: BluetoothDevice) {
        // 刷新界面
        if (TextUtils.isEmpty(connectMac)
        ) {
            // Only adopts a device while no device is active. These two models are never adopted
            // here.
            if (device.name == "Tribit StormBox Mini+" || device.name == "Tribit PocketGo") {
                return
            }
            connectMac = device.address
            PageUtil.setActivityDevice(device)
            // 刷新数据
            adapter.updateActivity(device)
            queryDeviceInfo(device)
        }
    }

    /**
     * 切换刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchConnect(device: SwitchDeviceEvent) {
        // The BLE address is preferred over the classic address for connectMac when one is given.
        // A failing query is only logged.
        disconnectDevice = null
        connectedDevices.add(device.activityDevice)
        connectMac = if (TextUtils.isEmpty(device.bleAddress)){
            device.activityDevice.address
        }else{
            device.bleAddress
        }
        PageUtil.setActivityDevice(device.activityDevice)
        // 刷新数据
        adapter.updateActivity(device.activityDevice)
        LogUtils.d("切换当前设备 $connectMac")
        try {
            queryDeviceInfo(device.activityDevice)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteConnect(device: DeleteDeviceEvent) {
        connectedDevices.remove(device.device)
        // Resets the info so values from the deleted device are not applied to another row.
        info= InformationViewData()
        try {
            if (connectedDevices.size > 0) {
                // last() follows the set's own ordering.
                val remove = connectedDevices.last()
                if ( btClient.isConnected(remove.address)) {
                    connectMac = connectedDevices.last().address
                    PageUtil.setActivityDevice(connectedDevices.last())
                    // 刷新数据
                    adapter.updateActivity(connectedDevices.last())
                    // Existing connections are closed and 50 ms allowed before reconnecting.
                    lifecycleScope.launch {
                        LogUtils.d("关闭连接--")
                        btClient.closeConnections()
                        delay(50)
                        if (device.device?.name?.contains("Tribit StormBox Mini+") == true) {
                            LogUtils.d("删除设备 连接当前设备")
                            connectBts33(device.device)
                        } else if (device.device?.name?.contains("Tribit PocketGo") == true) {
                            LogUtils.d("删除设备 连接当前设备")
                            connectBts33(device.device)
                        }else {
                            checkedToConnect(connectedDevices.last())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    var onPause=false
    var disconnectDevice: BluetoothDevice? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun activityConnect(activity: ActivityDeviceEvent) {
        // Acts only while this screen is on top and not paused.
        if (activity.activityDevice!=null
            && ((ActivityUtils.getTopActivity() is MainNewActivity) ||
                    (ActivityUtils.getTopActivity() is MainNewActivity)
                    ) && !onPause){
            LogUtils.d("使用中设备连接-- ${disconnectDevice?.address}  ${activity.activityDevice.address}")
            PageUtil.setActivityDevice(activity.activityDevice)
            val address = activity.activityDevice.address
            var isConnected=false
            var ble=""
            // The matching row's state is refreshed from the classic link, and its BLE address is
            // kept for the check below.
            devices.forEach {
                if (it.address==address){
                    it.isConnected = BlueToothReceiver.isConnectClassicBT(it.address)
                    LogUtils.d("使用中设备连接---${activity.activityDevice.name} ${activity.activityDevice.address} ${it.bleAddress} ${it.isConnected}")
                    isConnected=it.isConnected
                    ble=it.bleAddress
                }
            }
            // Skipped while a connect is in flight. Reconnects only when the classic link is up
            // but its BLE address is not among BLE connections. Connections are closed first, then
            // 100 ms allowed.
            if (!isConnecting&&isConnected){
                lifecycleScope.launch{
                    var BLeDevice = BleManager.get().allConnectedDevice
                    var isConnected = false
                    BLeDevice?.forEach {
                        LogUtils.d("经典蓝牙连接 BleAddress: ${it.deviceAddress} ${address} ${ble}")
                        if (it.deviceAddress == ble) {
                            isConnected = true
                        }
                    }
                    if (!isConnected) {
                        btClient.closeConnections()
                        delay(100)
                        LogUtils.d("连接ble设备-- ${BleManager.get().allConnectedDevice==null} $ble")
                        connectMac = address
                        connectBts33(activity.activityDevice)
                    }
                }
            }

            adapter.updateActivity(checkNotNull(PageUtil.activityDevice))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blueOff(device: BlueOffEvent) {
        ActivityUtils.startActivity(BluetoothOffActivity::class.java)
    }

    var playCmd: Int = 0

    /**
     * 播放状态
     */
    fun playView() {
        // A row matching the current device by classic or BLE address gets the play state. Every
        // other row is set to not playing.
        adapter.data.forEach {
            if ((it as DeviceInfo).address==getDevice().address
                ||it.bleAddress==getDevice().bleAddress
            ){
                LogUtils.d("播放状态-- ${PageUtil.isPlay()}")
                it.isPlay=PageUtil.isPlay()
            }else{
                it.isPlay=false
            }
        }
        adapter.notifyDataSetChanged()
    }

    var connectMac = ""
    fun updateListView() {
        var position = -1
        // Only non-empty left and right values overwrite a row. The last matching row gives the
        // position, which stays -1 when no row matches.
        adapter.data.forEachIndexed { index, deviceInfo ->
            if (deviceInfo.address == info.bluetoothAddress ||
                deviceInfo.bleAddress == info.bluetoothAddress
            ) {
                if (!TextUtils.isEmpty(info.left)) deviceInfo.left = info.left
                if (!TextUtils.isEmpty(info.right)) deviceInfo.right = info.right
                position = index
            }
        }

        adapter.notifyItemChanged(position)
    }

    fun switchDevice(device: DeviceInfo) {
        PageUtil.setSwitchNot(false)
        // playCmd becomes 3 only for devices whose page is 1. Otherwise it keeps its previous
        // value.
        if (DeviceConstant.devicePage(device.blueName) == 1) {
            playCmd = 3
        }
        // Both BLE and classic links are dropped before the new device is connected.
        btClient.bleDisconnect()
        btClient.closeConnections()
        val dev = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        val mutableSetOf = BlueToothReceiver.getMDevices()
        mutableSetOf.add(dev)
        ToastUtils.getDefaultMaker().setMode(true)
        ToastUtils.show(ResourceUtils.getString(R.string.defice_off))
        // 获取蓝牙连接设备
        lifecycleScope.launch {
            var isConnected = false
            if (!TextUtils.isEmpty(device.address)) {
                isConnected = btClient.isConnected(device.address)
            }
            if (!isConnected) {
                LogUtils.d("设备未连接 ${device.address}")
            }
            delay(50)
            // Type 0 goes through the classic connect, with connectMac cleared and isTwsSwitch
            // set. Other types go through BLE with the device set first.
            if (DeviceConstant.deviceType(dev.name) == 0) {
                LogUtils.d("切换设备 ${dev.name}  ${dev.address} ${btClient.getConnectBtStatus(
                    device.address)}")
                DeviceConstant.isTwsSwitch = true
                connectMac = ""
                PageUtil.setActivityDevice(dev)
                btClient.connectDevice(dev)
            } else {
                LogUtils.d("切换设备 ${dev.name}  ${dev.address} ${dev.bondState} ${btClient.isConnected(dev.address)}")
                PageUtil.setActivityDevice(dev)
                btClient.setDevice(dev)
                btClient.bleConnect(dev)
            }
            adapter.updateActivity(dev)
            // connectMac ends up as the classic address on both paths.
            connectMac = dev.address
            // The toast shown above is cancelled 500 ms after the connect starts.
            delay(500)
            ToastUtils.cancel()
        }
    }

}
