package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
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
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener, ProgressListener,
    ConnectCallback, OtaManager.OtaListener, View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    private lateinit var mBinding: ActivityEarphoneInfoBinding
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    private var version: Int = 10000
    private var isSuccess = false

    lateinit var btClient: BtClient
    lateinit var mViewModel: ViewModelDeviceInfo
    private var info: InformationViewData = InformationViewData()

    private var reason = ""
    private var otaMana: com.galvozo.fota.OtaManager? = null
    private var commManager: DeviceCommManager? = null

    /**
     * 获取版本信息
     */
    private fun upDateFwInfo(fwInfo: InformationViewData) {
        if (!TextUtils.isEmpty(fwInfo.fwVersion)) {
            if (fwInfo.fwVersion.contains("_")) {
                // Expects at least two underscores: "A_B_v1.0.3" gives "v1.0.3". With only one
                // underscore, index 2 is out of range and this throws.
                device.versionName = fwInfo.fwVersion.split("_")[2]
            } else {
                device.versionName = fwInfo.fwVersion
            }
            mBinding.tvVersion.text = device.versionName
            // "v1.0.3" becomes "1.0.3". Every "v" is removed, not only a leading one.
            device.version = device.versionName.replace("v", "")
            version = DateUtils.versionView(device.version)
            (mViewModel.device.value)?.versionName = device.versionName
            // Refreshes the device info only when the stripped text differs from the decimal
            // string of the parsed number.
            if (device.version != version.toString()) {
                updateDeviceInfo()
            }
        }
    }

    private fun dialogStatuSuccess() {
        // Set only by OTA end code 0, so this does nothing for any other outcome.
        if (!isSuccess) return
        // The update dialog may not have been created yet.
        if (!::mDeviceUpdateDialog.isInitialized) return
        mDeviceUpdateDialog.let {
            // Clearing reconnect gives the next upgrade three resend attempts. Its initial value
            // of 3 means the first 4114 or 20481 code fails at once.
            failedCount = 0
            reconnect = 0
            it.progressEnd()
            it.showCancel(true)
            it.setDownloadStatu(ResourceUtils.getString(R.string.app_upgrade_success))
            it.upgradeSuccess()
            // These models stay connected after a successful upgrade. All others are disconnected.
            if (device.blueName != "Tribit FlyBuds C1 Pro"
                && device.blueName != "FlyBuds 3"
                && device.blueName != "Tribit OpenGo"
                && device.blueName != "LE_Tribit OpenGo"
                && device.blueName != "Tribit QuietPlus 81"
                && device.blueName != "Tribit FlyBuds C3"
            ) {
                mViewModel.disconnect(mBinding.root.context)
            }
            mViewModel.cancelOTA()

            UpdateUtils.synchPoint("32104_11", device.blueName)
            // These three also tear down the view model after success.
            if (device.blueName == "Tribit OpenGo"
                || device.blueName == "LE_Tribit OpenGo"
                || device.blueName == "Tribit QuietPlus 81"
            ) {
                mViewModel.destroy()
            }
        }

    }

    private fun setUpgradeCheck() {
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.device_checking))
        }
    }

    private fun updateDeviceInfo() {
        // Name refresh and the upgrade event happen only after a successful OTA.
        if (isSuccess) {
            updateName()
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    private var resumed = false
    private var failedCount = 0
    private var reconnect = 3

    override fun onResume() {
        super.onResume()
        resumed = true
        // btClient is lateinit, so it is checked before use. Commands go out only while the
        // classic link is up.
        if (BlueToothReceiver.isConnectClassicBT(device.address) && ::btClient.isInitialized) {
            if (device.blueName == "Tribit OpenGo" || "LE_Tribit OpenGo" == device.blueName) {
                btClient.io?.send(Bth92Util.sound)
            }
            if ("Tribit QuietPlus 81" == device.blueName) {
                // Send the commands one after another with a short pause in between
                lifecycleScope.launch {
                    btClient.io?.send(Bth92Util.sound)
                    delay(50L)
                    btClient.io?.send(Bth92Util.game)
                    delay(50L)
                    btClient.io?.send(Bth92Util.protect)
                }
            }
            if ("Tribit FlyBuds C3" == device.blueName) {
                lifecycleScope.launch {
                    // Unlike QuietPlus 81, this waits before the first command as well.
                    delay(50L)
                    btClient.io?.send(Bth101Util.connectMore)
                    delay(50L)
                    btClient.io?.send(Bth101Util.protect)
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        failedCount = 0
        mViewModel.destroy()
        // The receivers, callbacks and OTA manager are released only for FlyBuds C3.
        device.let{
            if (it.blueName == "Tribit FlyBuds C3") {
                mViewModel.deviceRepository?.unregisterBroadcastReceivers()
                commManager?.unregisterResponseCallable((-96).toByte())
                commManager?.unregisterNotificationCallback((-93).toByte())
                otaMana?.reset()
                // Dropping the reference keeps the reset manager from being reused.
                otaMana = null
            }
        }
        super.onDestroy()
    }

    companion object {
        // OTA state observer: 0 = end, 1 = checking, 2 = uploading
        private fun onOtaStateChanged(fragment: EarphoneInfoFragment, otaState: OTAState) {
            // Events are ignored unless DeviceControlActivity.current is 2.
            if (DeviceControlActivity.current != 2) return
            LogUtils.d("OTA升级状态-- ${otaState.state}")
            when (otaState.state) {
                1 -> {
                    fragment.setUpgradeCheck()
                }

                2 -> {
                    // State 2 must always be an OTAWorking, or this cast throws.
                    val state = otaState as OTAWorking
                    // The dialog must already exist here. Unlike setUpgradeCheck, there is no
                    // initialization check.
                    fragment.mDeviceUpdateDialog.setUploadProgress(state.progress.toInt())
                }

                0 -> {
                    val state = otaState as OTAEnd
                    LogUtils.d("OTA升级状态-- 结束 ${state.state} ${state.code}")
                    when (state.code) {
                        0 -> {
                            fragment.isSuccess = true
                            BtsControlActivity.setUpgrade(false)
                            fragment.dialogStatuSuccess()
                        }

                        // Each code resends the sound/game/protect commands. Once reconnect passes
                        // 3, it reports failure with reason "20481", even for 4114.
                        4114, 20481 -> {
                            fragment.reconnect++
                            if (fragment.reconnect > 3) {
                                fragment.reason = "20481"
                                fragment.showUpgradeFailedDialog()
                                // Resetting allows three more resend attempts on the next upgrade.
                                fragment.reconnect = 0
                            } else {
                                fragment.lifecycleScope.launch {
                                    fragment.btClient.io?.send(Bth92Util.sound)
                                    delay(50L)
                                    fragment.btClient.io?.send(Bth92Util.game)
                                    delay(50L)
                                    fragment.btClient.io?.send(Bth92Util.protect)
                                }
                            }
                        }

                        // These codes do not count as a failure
                        1048575, 16392, 20485 -> {
                        }

                        else -> {
                            // Any other end code fails straight away. The reason keeps whatever
                            // value was last set.
                            fragment.showUpgradeFailedDialog()
                        }
                    }
                }
            }
        }
    }

}
