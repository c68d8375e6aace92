package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.litepal.LitePal

// This file shows part 7 of 16 of the BtsControlFragment class. This part holds the
// handlers for DSP version, OTA state and OTA progress, the upgrade error log and
// update of device info, plus the resume flow that picks the right connection path.
// Members used here but declared in other parts of the class:
//   private fun checkConnection()
//   private fun queryVersion()
//   private fun initStrings()
//   private fun isSpeaker(): Boolean
//   private fun netDisconnect()
//   private fun queryState()
//   private fun dialogStatuSuccess()
//   private fun showUpgradeFailedDialog()
//   private fun blueDisconnect()
//   private fun normalView()
//   private fun connectBts33(device: BluetoothDevice)
//   private fun checkBoard()
//   fun progress(pro: Int)
//   private fun queryBattery()
class BtsControlFragment: BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {
    private lateinit var btClient: BtClient
    private lateinit var mBinding: FragmentBtsControlBinding
    private lateinit var mViewModel: ViewModelDeviceBts

    //固件升级
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var reason = ""
    private var hasDsp = false  //有无Dsp功能
    private var version = 10000 //当前固件版本
    private var isNewVersion = false //固件是否为新版本
    private var isShowUpgrade = false

    private fun handleDspVersion(target: BtsControlFragment, t: Int?) {
        // Any reply other than 0x2f sets hasDsp and runs the version checks; a 0x2f reply changes
        // nothing and skips queryVersion.
        if (t != 0x2f) {
            target.hasDsp = true
            // Stored with a 10000 offset, so a raw value of 80 becomes 10080, which passes the
            // 10074 check below but not the 10095 one.
            DateUtils.dspVersion = t!! + 10000
            LogUtils.d("Dsp版本-- " + DateUtils.dspVersion)
            // Both flags can only be true for the exact name "Tribit StormBox Blast 2"; Bts56c
            // hardware qualifies whatever the DSP version.
            PageUtil.setNewVersion56((target.device.blueName == "Tribit StormBox Blast 2" && (DateUtils.dspVersion > 10074 || Bts52Util.isBts56c())))
            PageUtil.setNewEqVersion56((target.device.blueName == "Tribit StormBox Blast 2" && (DateUtils.dspVersion > 10095 || Bts52Util.isBts56c())))
            target.queryVersion()
        }
    }

    private fun handleOtaState(target: BtsControlFragment, t: OTAState) {
        LogUtils.d("OTA升级状态-- " + t.state)
        when (t.state) {
            1 -> {
                target.setUpgradeCheck()
            }
            2 -> {
                t as OTAWorking
            }
            3 -> {
                LogUtils.d("OTA升级状态-- 需要回连 ${t.state} ${t.device?.address}")
            }
            0 -> {
                t as OTAEnd
                LogUtils.d("OTA升级状态 code-- ${t.code}")
                when (t.code) {
                    // Code 0 is success: the success and upgrade flags and the connecting state
                    // are updated before the device is disconnected and the success dialog is
                    // shown.
                    0 -> {
                        BtsControlActivity.setSuccess(true)
                        BtsControlActivity.setUpgrade(false)
                        PageUtil.setConnecting(false)
                        target.mViewModel.disConnected(t.device)
                        target.dialogStatuSuccess()
                    }
                    // These codes show the fixed kill-the-app message as the reason instead of the
                    // numeric code.
                    3, 4114, 12295, 20481 -> {
                        LogUtils.d("OTA失败 重新连接-- " + t.device?.name + " " + t.device?.address)
                        target.bts33Reason()
                        target.showUpgradeFailedDialog()
                    }
                    else -> {
                        // these codes are ignored here
                        if (t.code != 1048575 && t.code != 1 && t.code != 16392 && t.code != 20485) {
                            target.reason = "${t.code}"
                            LogUtils.d("OTA失败 重新连接-- " + t.device?.name + " " + t.device?.address)
                            target.showUpgradeFailedDialog()
                        }
                    }
                }
            }
        }
    }

    private fun handleProgress(target: BtsControlFragment, data: ProgressViewData) {
        // A fractional percentage is truncated by toInt, so 99.9 shows as 99.
        target.progress(data.progressInPercent.toInt())
    }


    private fun bts33Reason() {
        // Any language setting other than "zh", including an unset one, gives the English text.
        reason = if (SPUtils.getInstance().getString("app_language") == "zh") {
            "请杀掉APP,重新尝试固件升级。"
        } else {
            "Please kill the app and try the firmware upgrade again."
        }
    }

    private fun setUpgradeCheck() {
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_check))
    }

    private fun showUpgradeView() {
        // The banner needs both a classic BT link and a newer firmware; isShowUpgrade records that
        // it was shown.
        if (BlueToothReceiver.isConnectClassicBT(device.address) && isNewVersion) {
            mBinding.rlUpgrade.visibility = View.VISIBLE
            isShowUpgrade = true
        }
    }


    /**
     * 固件更新传输日志记录
     */
    private fun upgradeErrorLog(error: String) {
        // The write runs in lifecycleScope and is cancelled if the fragment's lifecycle is
        // destroyed first.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                error,
                "设备控制页面"
            )
        }
    }

    private fun updateDeviceInfo() {
        // The stored DeviceBean for this MAC is refreshed and flagged for upload only after a
        // successful upgrade.
        if (BtsControlActivity.isSuccess()) {
            val bean = LitePal.where("mac =?", device.address).findFirst(
                DeviceBean::class.java
            )
            bean.firmwareVersion = device.version
            bean.equipActiveTime = TimeUtils.getNowTime()
            bean.needUpload = true
            // Because saveOrUpdate uses the mac condition, the matching row is updated rather than
            // a second one inserted.
            LogUtils.d("设备更新--" + bean.saveOrUpdate("mac=?", device.address))
        }
    }


    override fun onResume() {
        super.onResume()
        initStrings()
        // The listed models get a range of 31 and all others 16. The original Blast gets 31 only
        // above version 10036, so 10037 gives 31 and 10036 gives 16.
        mBinding.sbSound.max = when (device.blueName){
            "Tribit StormBox Flow","Tribit XSound Plus 2","Tribit ThunderBox Plus 2","Tribit StormBox 2",
            "Tribit StormBox Blast 2","Tribit StormBox Lava","Tribit StormBox Max",
            "Tribit StormBox Micro 3","TRIBIT StormBox Blast 2" -> 31
            "Tribit StormBox Blast" -> {
                if (version > 10036) { 31 } else { 16 }
            }
            else -> 16
        }
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            normalView()
            // While an upgrade is running, no queries or commands are sent; only the network check
            // below still runs.
            if (!BtsControlActivity.isUpgrade()) {
                if (PageUtil.isJieli(device.blueName)) {
                    LogUtils.d("ble-- " + btClient.bleConnected.value?.deviceAddress)
                    // With no BLE address, the Jieli path connects first. With one, it requests
                    // device info and then state, 200 ms apart.
                    if (TextUtils.isEmpty(btClient.bleAddress)) {
                        val adapter: BluetoothDevice? = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                        if (adapter != null) connectBts33(adapter)
                    } else {
                        LogUtils.d("ble-- 查询设备信息")
                        lifecycleScope.launch {
                            delay(200)
                            btClient.deviceInfo(device.blueName)
                            delay(200)
                            queryState()
                        }
                    }
                } else {
                    queryBattery()
                    checkConnection()
                    checkBoard()
                }
                // Speakers get this info and state query as well as whatever the branch above
                // already sent.
                if (isSpeaker()) {
                    lifecycleScope.launch {
                        delay(200)
                        btClient.deviceInfo(device.blueName)
                        delay(200)
                        queryState()
                    }
                }
                if (device.blueName == "Tribit StormBox Lava") {
                    btClient.io?.send(Bts13Util.charge)
                }
                if (device.blueName == "Tribit StormBox Blast" || device.blueName == "Tribit StormBox Blast 2"
                    || device.blueName == "TRIBIT StormBox Blast 2") {
                    // The 550, 700 and 800 ms delays make the play state, device info and battery
                    // requests go out in that order.
                    ThreadUtils.runOnUiThreadDelayed({
                        btClient.io?.send(Bts52Util.playState)
                    }, 550)
                    ThreadUtils.runOnUiThreadDelayed({btClient.deviceInfo(device.blueName)},700)
                    ThreadUtils.runOnUiThreadDelayed({
                        btClient.io?.send(Bts52Util.batteryRight)
                    }, 800)
                }
            }
            if (!NetworkUtils.isConnected()) {
                netDisconnect()
            }
        } else {
            blueDisconnect()
        }
    }

}
