package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick
    , OTAManager.OTAListener, BlueToothReceiver.BluetoothListener , View.OnClickListener
    , DspManager.OtaListener, BtClient.DspListener {
    // 设备相关
    private lateinit var mBinding: ActivityBtsInfoNewBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null // OTA升级弹框
    private var isEdit_name = false
    private var deviceName: String = "Tribit XSound Mega"
    private var deviceNmae: String = ""
    var version = 10000 // 设备版本
    private var reconnect = 3
    private var isShutDown = true
    private var isSleep = false
    private var isVoice = true
    private var isMac = false
    private var mac = 0
    private var isVolume = false

    private var isGame = false
    // dsp参数
    private var sleepH = 0
    private var sleepM = 0
    private var batteryType:Int = 0
    private var lightVolume = 1
    private var howing = 0
    private var shutDown = 0
    private var isSuccess =false
    private var reason =""
    // otaManager相关
    private var dialogFailed: BasePopupView? = null
    private var mOTAManager: OTAManager? = null
    private var mBluzConnector: IBluzDevice? = null
    private var mOTAStatus = 1
    private var hasQueryVersion = false
    private var failedCount: Int = 0  // 连接失败次数
    private var reCreateBond: Int = 3
    private var filePath: String = ""
    private var filePathDsp: String = ""
    private var btClient: BtClient? = null
    private var dspManager: DspManager? = null
    private var isHowing = false
    private var hasReset = false
    private var resumed = false
    private var isDsp = false
    private var hasDsp = false
    private var onlyDsp = false
    private var isUpgrade: Boolean = false
    private var mAudioDataPSN: Int = 0
    private var list:ArrayList<Any> = ArrayList()
    private var list1:ArrayList<Any> = ArrayList()
    private var dspUpdate: LastUpgradeInfo? = null
    private var otaUpdate: LastUpgradeInfo? = null
    private var reOtaConnect: Int = 0
    private  var mRemoteStatus: RemoteStatus? = null

    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener = object : IBluzDevice.OnDiscoveryListener {
        override fun onDiscoveryStarted() {


        }

        override fun onDiscoveryFinished() {


        }

        override fun onFound(device: BluetoothDevice?) {
            // Only the device whose address equals the OTA address derived from the current
            // device's address is connected. Every other discovery result is only logged.
            var ota52Mac = UpdateUtils.bts52BleMac(this@BtsInfoNewActivity.device.address)
            LogUtils.d("发现后连接 --- " + device?.name + " " + device?.address)
            if (ota52Mac == device?.address) {
                LogUtils.d("发现后连接")
                mBluzConnector?.connect(device)
            }
        }

        /**
         * Retries the connection to a StormBox Blast 2 on states 4 and 14,
         * and completes a finished upgrade on state 13.
         */
        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            if (state == 4 || state == 14) {
                // The counter is bumped before the check, so at most four reconnects run (counts 1
                // to 4) until onConnected resets it to 0.
                reOtaConnect ++
                if (reOtaConnect < 5 &&( device?.name?.contains("Tribit StormBox Blast 2") == true
                            || device?.name?.contains("TRIBIT StormBox Blast 2") == true)) {
                    lifecycleScope.launch {
                        LogUtils.d( "重连 reOtaConnect --- " + reOtaConnect + device?.name)
                        // The name check above only passes when device is non-null, so the
                        // non-null assertion cannot fail here.
                        val btsState = connect(device!!)
                        btsState.observe(this@BtsInfoNewActivity) { result ->
                        }
                    }
                }
            }
            if (state  == 13) {
                if ((device?.name?.contains("Tribit StormBox Blast 2") == true)
                    ||( device?.name?.contains("TRIBIT StormBox Blast 2") == true)) {
                    // Success is reported only when the dialog shows 100 and an upgrade is
                    // running. Clearing isUpgrade makes a repeated state 13 report nothing more.
                    if(mDeviceUpdateDialog?.progress ==100&&isUpgrade){
                        isSuccess = true
                        isUpgrade = false
                        mOTAStatus = 0
                        dialogStatuSuccess()
                    }
                }
            }
        }
    }

    private val mOnConnectionListener: IBluzDevice.OnConnectionListener = object : IBluzDevice.OnConnectionListener {
        override fun onConnected(mBluetoothDevice: BluetoothDevice) {
            LogUtils.d("entry: " + mBluetoothDevice.name + "|" + mBluetoothDevice)
            // A successful connection restores the full reconnect budget for later drops.
            reOtaConnect = 0
            // The OTA manager is set up before either branch below uses it.
            otaInit()
            // "Tribit StormBox Blast" also matches names containing "Tribit StormBox Blast 2".
            // Other names are connected without starting OTA.
            if (mBluetoothDevice.name.contains("Tribit StormBox Blast") ||
                mBluetoothDevice.name.contains("Tribit StormBox Lava")
                || mBluetoothDevice.name.contains("Tribit StormBox Micro 3")) {

                // mOTAStatus starts at 1, so the first connection only prepares. Status 0 (set
                // after a completed upgrade) cancels the running session first and prepares again.
                if (mOTAStatus == 1) {
                    lifecycleScope.launch {
                        otaPrepare()
                    }
                } else if (mOTAStatus == 0) {
                    LogUtils.d("entry: $mOTAStatus 断开重新OTA")
                    mOTAManager?.cancel()
                    otaPrepare()
                }
            }
        }

        override fun onDisconnected(mBluetoothDevice: BluetoothDevice) {

        }
    }

    fun nameUpdate(mac: String, name: String) {
        // The device is posted on every call, whether or not a rename is pending.
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint(
                "32104_8",
                device.blueName
            )
            // The flag is cleared so later calls neither report nor rename again. If no bound key
            // equals mac, no name changes.
            isEdit_name = false
            for ((key, value) in DateUtils.bindDevices) {
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }
}
