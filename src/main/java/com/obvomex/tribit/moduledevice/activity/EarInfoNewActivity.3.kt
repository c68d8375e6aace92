package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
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
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Device info screen that drives firmware upgrades through several OTA stacks and reports progress
 * in DeviceUpdateNewDialog.
 */
class EarInfoNewActivity : BaseActivity(),
    DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener,
    ProgressListener,
    ConnectCallback,
    OtaManager.OtaListener,
    View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    private lateinit var mBinding: ActivityEarphoneInfoNewBinding
    private lateinit var mViewModel: ViewModelDeviceInfo

    // 升级相关变量
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    private var isUpgrade: Boolean = false
    private var upgradeState: Int = 0
    /**
     * This value is overwritten from firmware info in upDateFwInfo.
     */
    private var version: Int = 10000
    private var resumed = false

    private var info = InformationViewData()

    private var isSuccess: Boolean = false

    private var reconnect: Int = 3

    private var failedCount = 0
    private lateinit var btClient: BtClient

    private var reason: String = ""

    /**
     * The dialog may not exist yet, so the status is updated only when it does.
     */
    private fun setUpgradeCheck() {
        //改成正在升级中
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.Upgrading_Firmware))
        }
    }

    fun upDateFwInfo(data: InformationViewData) {
        if (!TextUtils.isEmpty(data.fwVersion)) {
            val fwVersion = data.fwVersion
            if (fwVersion.contains("_")) {
                // The third underscore-separated field is the version, e.g. "X_Y_v1.2.0" gives
                // "v1.2.0"; the string needs at least three fields.
                getDevice().versionName = fwVersion!!.split("_")[2]
            } else {
                getDevice().versionName = fwVersion.toString()
            }
            mBinding.tvVersion.text = getDevice().versionName
            // The leading "v" is dropped before conversion, e.g. "v1.2.0" becomes "1.2.0".
            getDevice().version = getDevice().versionName.replace("v", "")
            version = DateUtils.versionView(getDevice().version)
            mViewModel.device.value?.versionName = getDevice().versionName

            // This compares the version string with the converted number's text. updateDeviceInfo
            // still acts only after a successful upgrade.
            if (getDevice().version.toString() != version.toString()) {
                updateDeviceInfo()
            }
        }
    }

    private fun updateDeviceInfo() {
        if (isSuccess) {
            //修改名字
            updateName()
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }
    }

    private fun dialogStatuSuccess() {
        if (isSuccess) {
            if (::mDeviceUpdateDialog.isInitialized) {
                // Counters reset so that a later upgrade starts with a full set of retries.
                failedCount = 0
                reconnect = 0
                mDeviceUpdateDialog.progressEnd()
                //修改状态显示取消
                mDeviceUpdateDialog.showCancel(true)
                //显示升级成功
                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.Upgrade_successful))
                mDeviceUpdateDialog.upgradeSuccess()

                // The listed names keep their link after a successful upgrade, and every other
                // device is disconnected.
                if (getDevice().blueName == "Tribit FlyBuds C1 Pro" ||
                    getDevice().blueName == "FlyBuds 3" ||
                    getDevice().blueName == "Tribit OpenGo" ||
                    getDevice().blueName == "LE_Tribit OpenGo" ||
                    getDevice().blueName == "Tribit QuietPlus 81" ||
                    getDevice().blueName == "Tribit FlyBuds C3"
                ) {

                } else {
                    mViewModel.disconnect(mBinding.root.context)
                }
                //取消OTA升级
                mViewModel.cancelOTA()
                UpdateUtils.synchPoint("32104_11", getDevice().blueName)

                // Only these three names also destroy the view model's resources.
                if (getDevice().blueName == "Tribit OpenGo" || getDevice().blueName == "LE_Tribit OpenGo" || getDevice().blueName == "Tribit QuietPlus 81") {
                    mViewModel.destroy()
                }

            }
        }
    }

    private fun handleUpgradeFail(fail: UpgradeFail?) {
        if (fail != null) {
            isSuccess = false
            upgradeState = 0
            // The error text is used when present, and otherwise the status enum name.
            val errorCode = if (fail.error != null) fail.error.string else fail.errorStatus.name

            // Failures are reported only while an upgrade is marked in progress.
            if (isUpgrade) {
                reason = ResourceUtils.getString(R.string.poor_signal)
                LogUtils.d("升级报错-- ${reason}")
                showUpgradeFailedDialog()
                upgradeErrorLog(errorCode!!)
            }

        }
    }

    private fun checkEmptyString(text: String?) {
        TextUtils.isEmpty(text)
    }

    private fun handleUpgradeSuccess(state: String?) {
        // A null or empty state is ignored, and the success flags stay unchanged.
        if (!TextUtils.isEmpty(state)) {
            isSuccess = true
            isUpgrade = false
            dialogStatuSuccess()
            deviceInfo()
        }
    }

    private fun showFlagToast(success: Boolean) {
        if (success) {
            ToastUtils.show(ResourceUtils.getString(R.string.On_device_control_cancel))
        }
    }

    private fun handleConnection(it: DeviceConnection) {

        if (it.state == 1) {
            if (mViewModel.isConnected()) {
                // Stores the connected device's address under a key built from the saved device
                // address.
                SPUtils.getInstance().put("ble_address" + getDevice().address, it.device?.address)
                //重新初始化OTA管理器以获取设备信息
                mViewModel.initOtaManager()
                LogUtils.d("设备信息-- " + mViewModel.otaManager.deviceInfo)

                lifecycleScope.launch {
                    // OTA starts 2 s after the connection is reported, and the dialog switches to
                    // "upgrading" only after ota() returns.
                    delay(2000)
                    mViewModel.ota()
                    // 开始升级的逻辑
                    try {
                        // 使用主线程进行 UI 操作
                        withContext(Dispatchers.Main) {
                            setUpgradeCheck()
                        }
                    } catch (e: Exception) {
                        // 捕获并打印异常，避免协程崩溃
                        LogUtils.e("协程异常--$e")
                    }

                }
            }

        } else if (it.state == 0) {

        }
    }

    private fun handleBytes(it: ByteArray?) {
        it!!.size
    }

    private fun handleOtaState(it: OTAState) {

        LogUtils.d("OTA升级状态-- " + it.state)

        when (it.state) {
            // 准备升级
            1 -> {
                setUpgradeCheck()
            }

            // 升级中
            2 -> {
                // The cast relies on state 2 always arriving as OTAWorking, and the dialog must
                // already be initialized.
                val state = it as OTAWorking
                mDeviceUpdateDialog.setUploadProgress(state.progress.toInt())
            }

            // 升级结束
            0 -> {
                // The cast relies on state 0 always arriving as OTAEnd.
                val state = it as OTAEnd
                LogUtils.d("OTA升级状态-- 结束 ${state.state} ${state.code}")

                when (it.code) {
                    0 -> {
                        isSuccess = true
                        BtsControlActivity.setUpgrade(false)
                        dialogStatuSuccess()
                    }

                    // 连接失败时重连
                    4114,
                    20481 -> {
                        // Counts retries for the two connection codes. Starting from 0, retries
                        // run at counts 1, 2 and 3, and the fourth failure shows the dialog.
                        // Starting from the initial 3, the first failure goes straight to the
                        // dialog.
                        reconnect++
                        if (reconnect > 3) {
                            reason = "20481"
                            showUpgradeFailedDialog()
                            reconnect = 0
                        } else {
                            // Waits 0.5 s, then tears down OTA and the link and reconnects through
                            // the init path for the device name.
                            lifecycleScope.launch {
                                delay(500) // 0.5秒间隔
                                LogUtils.d("OTA升级状态--" + "重连$reconnect")
                                mViewModel.cancelOTA()
                                mViewModel.disconnect(mBinding.root.context)
                                when (getDevice().blueName) {
                                    "Tribit OpenGo", "LE_Tribit OpenGo" ->
                                        mViewModel.initDatasBT92(getDevice().address, false)

                                    "Tribit FlyBuds C3" ->
                                        mViewModel.initDatasTest(getDevice().address, false)

                                    else -> mViewModel.initDatasBLE(getDevice().address, false)
                                }
                            }
                        }
                    }

                    // These end codes neither retry nor show the failure dialog.
                    1048575, 16392, 20485 -> {}

                    else -> {
                        showUpgradeFailedDialog()
                        //显示升级失败
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        initStrings()
        resumed = true
        // Commands go out only over a classic connection, spaced 50 ms apart for multi-command
        // devices.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {
            if (getDevice().blueName == "Tribit OpenGo" || "LE_Tribit OpenGo" == getDevice().blueName) {
                btClient.io?.send(Bth92Util.sound)
            }
            if ("Tribit QuietPlus 81" == getDevice().blueName) {
                lifecycleScope.launch {
                    btClient.io?.send(Bth92Util.sound)
                    delay(50)
                    btClient.io?.send(Bth92Util.game)
                    delay(50)
                    btClient.io?.send(Bth92Util.protect)
                }
            }
            if ("Tribit FlyBuds C3" == getDevice().blueName) {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bth101Util.connectMore)
                    delay(50)
                    btClient.io?.send(Bth101Util.protect)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }


}
