package com.obvomex.tribit.moduledevice.bth101

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EarInfo101Activity : BaseActivity(),
    View.OnClickListener,
    ConnectCallback,
    ProgressListener,
    BlueToothReceiver.BluetoothListener,
    OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener,
    DeviceUpdateNewDialog.OnDialogItemClick {

    lateinit var btClient: BtClient
    lateinit var mViewModel: ViewModelDeviceInfo

    var info = InformationViewData()

    var isUpgrade = false
    var upgradeState = 0
    var version = 10000
    var isSuccess = false
    var failedCount = 0
    var reconnect = 3
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    var resumed: Boolean = false
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    var reason: String = ""
    override fun onResume() {
        super.onResume()
        initStrings()
        // initObserver13Task reads this flag after its delay.
        resumed = true
        val isConnented = BlueToothReceiver.isConnectClassicBT(device.address)
        val name = device.blueName
        if (isConnented) {
            if(name=="Tribit OpenGo" || "LE_Tribit OpenGo" == name){
                btClient.io?.send(Bth92Util.getSound())}
            if("Tribit QuietPlus 81" == name){
                // Commands are spaced 50 ms apart rather than sent back to back.
                lifecycleScope.launch {
                    btClient.io?.send(Bth92Util.getSound())
                    delay(50)
                    btClient.io?.send(Bth92Util.getGame())
                    delay(50)
                    btClient.io?.send(Bth92Util.getProtect())
                }
            }
            if("Tribit FlyBuds C3" == name){
                lifecycleScope.launch {
                    // This device also waits 50 ms before its first command.
                    delay(50)
                    btClient.io?.send(Bth101Util.getConnectMore())
                    delay(50)
                    btClient.io?.send(Bth101Util.getProtect())
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    private fun upDateFwInfo(fwInfo: InformationViewData) {
        if (!TextUtils.isEmpty(fwInfo.fwVersion)) {
            val version = fwInfo.fwVersion!!.toString()
            // Keeps the third underscore-separated segment, so "a_b_v1.0.3" gives "v1.0.3"; a name
            // with an underscore but fewer than three segments throws here.
            val versions = if(version.contains("_")) version.split("_")[2] else version
            device.versionName = versions
            mBinding.tvVersion.text = device.versionName
            device.version = device.versionName.replace("v", "")
            // The qualifier is needed because the local val version shadows the field.
            this@EarInfo101Activity.version = DateUtils.versionView(device.version)
            mViewModel.device.value?.versionName = device.versionName
            // Compares the stripped string with the number derived from it and refreshes device
            // info only when they differ.
            if (device.version != this@EarInfo101Activity.version.toString()) updateDeviceInfo()
        }
    }

    companion object{
        @JvmStatic
        private suspend fun initObserver13Task(mActivity : EarInfo101Activity): Unit = mActivity.run {
            // Waits 2 s before re-initialising and restarting the upgrade on the first file, then
            // 10 s more before the success check.
            delay(2000)
            mViewModel.setOTAInit()
            mViewModel.otaManager.selectFileToUpgrade(0)
            mViewModel.otaManager.startUpgrade()
            delay(10000)
            // resumed is false while the activity is paused. dialogStatuSuccess still does nothing
            // unless isSuccess is set.
            if(!resumed){
                LogUtils.d("led","超時報警--- ")
                dialogStatuSuccess()
            }
        }

        @JvmStatic
        private suspend fun initObserver11Task(mActivity : EarInfo101Activity): Unit = mActivity.run {
            Log.d("led", "deviceinfo")
            mViewModel.setOTAInit()
            val list = listOf<String>("Tribit OpenGo" , "LE_Tribit OpenGo", "Tribit FlyBuds C1 Pro", "Tribit QuietPlus 81", "Tribit FlyBuds C4")
            LogUtils.d("led", "數據  ${mViewModel.mFilePath}  ${mViewModel.isDownloadComplete}")
            // Devices in this list need the firmware download to have finished; otherwise the
            // upgrade is not started and cancel is offered.
            if((device.blueName in list) && !mViewModel.isDownloadComplete){
                mDeviceUpdateDialog.setDownloadStatu("固件鏈接超時,請返回重試...")
                mDeviceUpdateDialog.showCancel(true)
                isUpgrade = false
            }
            else if(!isUpgrade){
                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_start))
                mViewModel.disLink()
                mViewModel.startOTA(mViewModel.filePath!!)
            }
            // After 3 s, any state other than OTAWorking with progress above 1 counts as a stalled
            // upgrade and replaces the dialog text.
            delay(3000)
            LogUtils.d("led", "數據  ${mViewModel.state?.value}")
            if(mViewModel.state?.value !is OTAWorking
                || (mViewModel.state?.value is OTAWorking && (mViewModel.state?.value as OTAWorking).progress <= 1f)){
                LogUtils.d("超時報警--- ", mViewModel.state?.value)
                mDeviceUpdateDialog.setDownloadStatu("The Firmware download link is timed out, please return to retry...")
                mDeviceUpdateDialog.showCancel(true)
                isUpgrade = false
            }
        }

        @JvmStatic
        private fun initObserverLambda6(mActivity : EarInfo101Activity , fail : UpgradeFail?): Unit = mActivity.run {
            fail?.let {
                isSuccess = false
                upgradeState = 0
                // Falls back to the status enum name when the error has no text.
                val error = fail.error?.string ?: fail.errorStatus.name
                // The failure dialog and error log appear only during an upgrade; otherwise the
                // flags are just reset.
                if (isUpgrade){
                    reason = ResourceUtils.getString(R.string.device_upgrade_failed)
                    LogUtils.d("升级报错-- $reason")
                    showUpgradeFailedDialog()
                    upgradeErrorLog(error)
                }
            }
        }
        @JvmStatic
        private fun initObserverLambda7(mActivity : EarInfo101Activity , bootVersion : String?): Unit = mActivity.run {
            // A non-empty boot version is taken as proof that the upgrade finished.
            if (!TextUtils.isEmpty(bootVersion)) {
                isSuccess = true
                isUpgrade = false
                dialogStatuSuccess()
                deviceInfo()
            }
        }

        @JvmStatic
        private fun initObserverLambda12(mActivity : EarInfo101Activity , connection : DeviceConnection): Unit = mActivity.run {
            // 1: connected
            if (connection.state == 1) {
                if (mViewModel.isConnected) {
                    // Stores the BLE address under a key built from the classic Bluetooth address.
                    SPUtils.getInstance().put(
                        "ble_address" + mActivity.device.address,
                        connection.device?.address
                    )
                    mViewModel.initOtaManager()
                    LogUtils.d("设备信息-- ${mViewModel.otaManager.deviceInfo}")
                    lifecycleScope.launch {
                        initObserver11Task(mActivity)
                    }
                }
            }
        }

        @JvmStatic
        private fun initObserverLambda14(mActivity : EarInfo101Activity , state : OTAState): Unit = mActivity.run {
            LogUtils.d("OTA升级状态-- ${state.state}")
            when (state.state) {
                0 -> {
                    // A state of 0 is assumed to be an OTAEnd; any other type throws on this cast.
                    LogUtils.d("OTA升级状态-- 结束 ${ (state as OTAEnd).state} ${state.code}")
                    when (state.code) {
                        0 -> {
                            isSuccess = true
                            BtsControlActivity.setUpgrade(false)
                            dialogStatuSuccess()
                        }
                        4114, 20481 -> {
                            // reconnect starts at 3, so the first 4114 or 20481 code goes straight
                            // to failure unless a success has reset it. From 0, three such codes
                            // retry and the fourth fails, which sets it back to 0.
                            reconnect ++
                            if(reconnect>3){
                                reason = "20481"
                                showUpgradeFailedDialog()
                                reconnect = 0
                            }else{
                                lifecycleScope.launch {
                                    initObserver13Task(mActivity)
                                }
                            }
                        }
                        // These end codes neither report success nor open the failure dialog.
                        1048575, 16392, 20485 -> {
                            // These end codes are not reported as a failure
                        }
                        else -> {
                            showUpgradeFailedDialog()
                        }
                    }
                }
                1 -> {
                    mActivity.setUpgradeCheck()
                }
                2 -> {
                    // Progress is truncated to an Int, so 99.9 shows as 99.
                    mDeviceUpdateDialog.setUploadProgress((state as OTAWorking).progress.toInt())
                }
            }
        }
    }

    private fun setUpgradeCheck() {
        // The dialog may not exist yet when this state arrives.
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.device_upgrade_check))
        }
    }

    private fun dialogStatuSuccess() {
        // Does nothing unless a success has been recorded.
        if(!isSuccess) return
        if (::mDeviceUpdateDialog.isInitialized) {
            failedCount = 0
            reconnect = 0
            mDeviceUpdateDialog.progressEnd()
            mDeviceUpdateDialog.showCancel(true)
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_success))
            mDeviceUpdateDialog.upgradeSuccess()
            val list = listOf<String>("Tribit FlyBuds C1 Pro", "FlyBuds 3" , "Tribit OpenGo" , "LE_Tribit OpenGo", "Tribit QuietPlus 81", "Tribit FlyBuds C3" )
            // Devices in this list stay connected after the upgrade; all others are disconnected.
            if(device.blueName!in list) mViewModel.disconnect(mBinding.root.context)
            mViewModel.cancelOTA()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            if(device.blueName == "Tribit OpenGo" || device.blueName =="LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81"){
                mViewModel.destroy()
            }
        }
    }

    private fun updateDeviceInfo() {
        // Names are refreshed and the event posted only after a successful upgrade.
        if(!isSuccess) return
        updateName()
        EventBus.getDefault().post(DeviceUpgradeEvent())
    }

}
