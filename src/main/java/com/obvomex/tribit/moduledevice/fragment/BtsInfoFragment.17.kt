package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class BtsInfoFragment: BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick , OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener , BtClient.DspListener{

    private var reason: String = ""
    private var mOTAStatus: Int = 1
    private var  mDeviceUpdateDialog: DeviceUpdateNewDialog?= null
    private var mOTAManager: OTAManager? = null
    var mBluzConnector: IBluzDevice? = null
    lateinit var btClient: BtClient
    private var dialogFailed: BasePopupView?=null
    private fun otaInit(){
        if (mOTAManager == null)
            // Created once and reused; later calls keep the first manager even if mBluzConnector
            // changes.
            mOTAManager =  OTAManager(mBluzConnector?.io).apply {
                setListener(this@BtsInfoFragment)
            }
    }
    override fun onProgress(progress: Int, total: Int) {
        // Percentage is progress over total, scaled to 0..100 and truncated by toInt (512 of 2048
        // gives 25). A total of 0 gives NaN or Infinity, which toInt turns into 0 or
        // Int.MAX_VALUE.
        val percentage = progress.toDouble() / total * 100
        //主子线程切换
        activity?.runOnUiThread {
             //失败弹窗
            if (dialogFailed != null && dialogFailed!!.isShow) {
                dialogFailed!!.dismiss()
            }
            if (mDeviceUpdateDialog?.isShowing != true) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(percentage.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("升级失败 Error: $errcode $errmsg")
        //主子线程切换
        activity?.runOnUiThread {
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    override fun onStateChanged(state: Boolean) {
        // Events are ignored unless BtsControlActivity.current is exactly 2.
        if (BtsControlActivity.current != 2) return
        // Bluetooth on but no classic link to this device is handled the same as Bluetooth off.
        if (state  && SystemUtil.isConnectClassic(device.address)){ //蓝牙开
            normalView()
        }else{ //蓝牙关
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false)) //通知页面蓝牙已关闭
        }
    }

    private fun blueDisconnect(){
        // 蓝牙断开重置升级页面
        updateUpgradeView()
    }

    // 升级过程中蓝牙断开时，将升级标记为失败
    private fun updateUpgradeView() {
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsControlActivity) {
            // Status 5 is the value checkOtaResult treats as finished, so a disconnect after it is
            // not reported as an upgrade failure.
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing
                && mOTAStatus != 5
                && BtsControlActivity.isUpgrade
            ) {
                ToastUtils.show(ResourceUtils.getString(2131886764), *arrayOfNulls<Any>(0))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(2131886246))
                mDeviceUpdateDialog?.reset()
                reason = ResourceUtils.getString(2131886246)
                LogUtils.e("升级失败 蓝牙断开")
                showUpgradeFailedDialog()
            }
        }
    }



    private fun normalView(){
        EventBus.getDefault().post(ConnectStatus(true)) //通知页面蓝牙已打开
    }

    /**
     * 连接状态回调
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null && BtsControlActivity.current>1) {
            if (device.address == blueDevice.address) {
                if (isConnected){
                    normalView()
                    foregroundConnect(blueDevice)
                }else{
                    LogUtils.d("蓝牙连接断开-- ${blueDevice.name}  ${blueDevice.address}")
                    blueDisconnect()
                }
                // Runs on both connect and disconnect of this device, so a finished upgrade is
                // confirmed whichever event arrives.
                checkOtaResult()
            }else if (btClient.getIO()?.isConnected == true){
                return
            }else if (!isConnected && device.isConnected()){
                normalView()
                checkOtaResult()
            }

        }
    }

    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        if (!BtsControlActivity.hasReset && BtsControlActivity.current>1 && ActivityUtils.getTopActivity() is BtsControlActivity
        ) {
            lifecycleScope.launch {
                // The reconnect is delayed 150 ms and runs in lifecycleScope, so it is dropped if
                // the fragment is destroyed first.
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        // During an upgrade the link is restored for OTA; otherwise only names in this list
        // reconnect, others are left alone.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing && BtsControlActivity.isUpgrade){
            otaConnect()
        }else if (device.blueName in arrayOf("Tribit XSound Go",
                "Tribit XSound Mega", "Tribit AquaEase", "Tribit StormBox Blast", "Tribit StormBox Mini+",
                "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
                "Tribit StormBox Pro", "Tribit StormBox Blast 2", "Tribit PocketGo", "Tribit StormBox Micro 2",
                "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava")){
            checkedToConnect(blueDevice)
        }
    }

    private fun checkOtaResult() {
        if (mOTAStatus ==  5 && BtsControlActivity.isUpgrade
                    && mDeviceUpdateDialog != null  && mDeviceUpdateDialog!!.isShowing) {
            // Flags are cleared and mOTAStatus set to 0 so later connection events do not show
            // success twice.
            BtsControlActivity.isSuccess = true
            BtsControlActivity.isUpgrade = false
            mOTAStatus = 0
            dialogStatuSuccess()
        }
    }

    private fun checkedToConnect(device: BluetoothDevice) {
        // A null name only affects logging and the isJieli check.
        val name = device.name ?:"Unknown Device"
        LogUtils.d("连接设备-- $name")
        if (PageUtil.isJieli(name)) {
            connectBts33(device)
        } else {
            // Each call adds another observer bound to the fragment lifecycle.
            connect(device).observe(this) {
                when (it) {
                    is BtConnection.BtConnectingLoadingState -> { }
                    is BtConnection.BtConnectedState -> {
                        LogUtils.d("连接成功-- $name")
                        BlueToothReceiver.mDevices.add(device)
                        refreshData()
                    }
                    is BtConnection.BtErrorConnectingState -> { BlueToothReceiver.mDevices.remove(device) }
                }
            }
        }
    }

    private fun connectBts33(device: BluetoothDevice) {
        // A BLE address cached per classic address skips the scan; an empty value forces a fresh
        // scan.
        val bleAddress = SPUtils.getInstance().getString("ble_address"+ device.address,"")
        val deviceName = device.name
        btClient.setDeviceName(deviceName)
        if (TextUtils.isEmpty(bleAddress)) {
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, bleAddress)
        }
    }

    private fun refreshData() {
        lifecycleScope.launch {
            // This model waits 2 s longer before device info is requested.
            if (device.blueName == "Tribit StormBox Blast")
                delay(2000L)
            btClient.deviceInfo(device.blueName)
            // A 100 ms gap separates the info request from the light mode query.
            delay(100L)
            queryLightMode()
        }
    }
    fun connect(device: BluetoothDevice): LiveData<BtConnection> = btClient.connectDevice(device).asLiveData()
}
