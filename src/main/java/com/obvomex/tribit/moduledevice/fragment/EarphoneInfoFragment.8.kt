package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EarphoneInfoFragment : BaseFragment() ,DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback,
    OtaManager.OtaListener, View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    private lateinit var mBinding: ActivityEarphoneInfoBinding

    private var a2Handler: OtaHandler? = null

    /**
     * 升级成功标记
     */
    private var isSuccess: Boolean = false

    /**
     * 升级失败弹窗
     */
    private var dialogFailed: BasePopupView? = null

    /**
     * 蓝牙管理类
     */
    lateinit var btClient: BtClient

    /**
     * 设备版本升级弹窗
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    /**
     * 升级状态
     */
    private var upgradeState = 0

    /**
     * 固件升级中标识
     */
    private var isUpgrade = false

    /**
     * 升级失败原因
     */
    private var reason = ""

    /**
     * While an upgrade is running, cancelling asks for confirmation first. Otherwise the update
     * dialog is simply dismissed.
     */
    override fun onCancelUpdate() {
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * 下载失败
     */
    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.download_failure)
        showUpgradeFailedDialog()
        // The problem log is written in lifecycleScope, so the callback does not wait for it. The
        // first argument is 0 for a download failure, 2 for an unzip failure or timeout, and 3 for
        // other upgrade errors.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                0,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "下载失败",
                "设备信息页面"
            )
        }
    }

    /**
     * 解压失败
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.file_unzip_fail)
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "解压失败",
                "设备信息页面"
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.upgrade_timeout)
        // The cancel and the failure dialog run on the UI thread. If the fragment has no activity
        // they are skipped, but the timeout is still logged.
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        //固件升级超时写入日志
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                "固件升级超时",
                "设备信息页面"
            )
        }
    }

    /**
     * 设备电量不足--弹窗
     */
    private fun showLowBatteryDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.device_low_battery))
            .setContent(ResourceUtils.getString(R.string.device_firmware_upgrade_low_power))
            .setPositiveText(ResourceUtils.getString(R.string.t_confirm))
            .setPositiveListener(LowBatteryListener())
            .show()
    }

    /**
     * 手机电量不足--弹窗
     */
    private fun showPhoneLowBatteryDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.phone_low_battery))
            .setContent(ResourceUtils.getString(R.string.phone_firmware_upgrade_low_power))
            .setPositiveText(ResourceUtils.getString(R.string.t_confirm))
            .setPositiveListener(PhoneLowBatteryListener())
            .show()
    }

    /**
     * 移除升级弹窗
     */
    private fun updateDialogDismiss() {
        // The upgrade flags are reset only when an update dialog exists. With no dialog, isUpgrade
        // and isSuccess keep their values.
        mDeviceUpdateDialog?.let {
            isUpgrade = false
            isSuccess = false
            it.dismiss()
        }
    }

    /**
     * 失败弹窗--移除失败弹窗
     */
    private fun failedDialogDismiss() {
        dialogFailed?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
    }

    private fun upgradeErrorLog(error: String){
        //固件升级失败写入日志
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                error,
                "设备信息页面"
            )
        }
    }

    override fun onStateChanged(blueToothIsOpen: Boolean) {
        if (blueToothIsOpen) {
            // Bluetooth being on is not enough. Without a classic link to this device's address,
            // the device is treated as disconnected.
            if (SystemUtil.isConnectClassic(device.address)) {
                normalView()
            } else {
                blueDisconnect()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * 断开连接--升级中提示
     */
    private fun blueDisconnect() {
        // The disconnect status is posted and the connections closed before the upgrade view is
        // checked, and a2Handler is notified last.
        EventBus.getDefault().post(ConnectStatus(false))
        btClient.closeConnections()
        updateUpgradeView()
        a2Handler?.onConnectionStateChanged(false)
    }

    private fun updateUpgradeView() {
        mDeviceUpdateDialog?.let {
            // Nothing is shown unless DeviceControlActivity is the top activity, so no toast or
            // failure dialog appears over other screens.
            if (ActivityUtils.getTopActivity() !is DeviceControlActivity) {
                return
            }
            if (it.isShowing) {
                if (isUpgrade) {
                    // A drop counts as an upgrade failure only while upgradeState is below 3. At 3
                    // or above, the disconnect shows no failure.
                    if (upgradeState < 3) {
                        ToastUtils.show(ResourceUtils.getString(R.string.please_retry))
                        it.setDownloadStatu(ResourceUtils.getString(R.string.device_disconnect))
                        reason = ResourceUtils.getString(R.string.device_disconnect)
                        showUpgradeFailedDialog()
                    }
                }
            }
        }
    }

    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
        a2Handler?.onConnectionStateChanged(true)
        // After a reconnect, the success state is shown if the upgrade had already been marked
        // successful.
        if (isSuccess) {
            dialogStatuSuccess()
        }
    }

    override fun onConnected(blueDevice: BluetoothDevice?, state: Boolean) {
        // Connection events are ignored unless DeviceControlActivity.current is at least 2.
        if (DeviceControlActivity.current < 2) {
            return
        }
        blueDevice?.let {
            // Events for any other address are ignored.
            if (device.address == it.address) {
                if (state) {
                    normalView()
                    lifecycleScope.launch {
                        // The info query starts 100 ms after the connect event. It is dropped if
                        // the fragment's lifecycle ends first.
                        delay(100)
                        deviceInfo()
                    }
                } else {
                    when {
                        isUpgrade -> {
                            // For these four names, a drop during an upgrade is only logged.
                            // blueDisconnect is not called, so no status is posted, connections
                            // stay open and no failure dialog appears.
                            if (device.blueName == "Tribit OpenGo" || device.blueName ==
                                "LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81"
                                || device.blueName == "Tribit FlyBuds C3") {
                                LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                            } else {
                                blueDisconnect()
                            }
                        }
                        else -> {
                            blueDisconnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * 未升级时查询设备信息，仅限下列耳机型号
     */
    private fun deviceInfo() {
        // No device info is queried while an upgrade is running. Names not listed below get no
        // query.
        if (!isUpgrade) {
            LogUtils.d("查询设备信息 deviceInfo")
            when (device.blueName) {
                "FlyBuds 3",
                "Tribit FlyBuds C1",
                "Tribit FlyBuds C2",
                "Tribit FlyBuds C1 Pro",
                "Tribit SolarBuds C2",
                "Tribit MoveBuds H1",
                -> {
                    // With no connected thread, or one bound to another address, this reconnects
                    // instead of sending the query.
                    if (btClient.mConnectedThread == null || btClient.mConnectedThread?.address != device.address) {
                        normalReconnect()
                    } else {
                        btClient.deviceInfo(device.blueName)
                    }
                }

                "Tribit QuietPlus 81",
                "Tribit FlyBuds C3",
                "LE_Tribit OpenGo",
                "Tribit OpenGo" ->{
                    if (btClient.mConnectedThread == null || btClient.mConnectedThread?.address != device.address) {
                        normalReconnect()
                    } else {
                        btClient.deviceInfo(device.blueName)
                    }
                }
            }


        }
    }
}
