package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EarInfoNewActivity : BaseActivity(), View.OnClickListener, ProgressListener, OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener, BlueToothReceiver.BluetoothListener, ConnectCallback, DeviceUpdateNewDialog.OnDialogItemClick {

    lateinit var mBinding: ActivityEarphoneInfoNewBinding

    var isUpgrade = false
    var upgradeState: Int = 0
    var isSuccess = false
    lateinit var dialogFailed: BasePopupView
    lateinit var btClient: BtClient

    var a2Handler: OtaHandler? = null
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    var reason = ""

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.timeOutError)
        // UI changes go through runOnUiThread, since this callback may arrive off the main thread.
        runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), "固件升级超时", "设备信息页面")
        }
    }

    //低电模式提示对话框
    fun showLowBatteryDialog() {
        val normalDialog = DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.powerLow_title))
            .setContent(ResourceUtils.getString(R.string.lowBatteryDialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.iKnow))
            .setPositiveListener(LowBatteryListener())
        normalDialog.show()
    }


    //低电模式提示对话框
    fun showPhoneLowBatteryDialog() {
        val normalDialog = DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.insufficientPhonePower_title))
            .setContent(ResourceUtils.getString(R.string.lowPhoneBatteryDialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.iKnow))
            .setPositiveListener(lowPhoneBatteryListener())
        normalDialog.show()
    }


    //重置升级状态并隐藏升级dialog
    private fun updateDialogDismiss() {
        // The update dialog is created lazily, so flags are reset only if it exists.
        if (::mDeviceUpdateDialog.isInitialized) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog.dismiss()
        }
    }

    //升级失败隐藏dialog
    fun failedDialogDismiss() {
        if (::dialogFailed.isInitialized) {
            if (dialogFailed.isShow) dialogFailed.dismiss()
        }
    }

    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(3, device.blueName, device.address, device.versionName, DateUtils.getEquipId(device.blueName, device.address), error, "设备信息页面")
        }
    }


    override fun onStateChanged(connected: Boolean) {
        // A connected report alone is not enough; the classic link to device.address must also be
        // up, otherwise it is handled as a disconnect.
        if (connected && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    private fun blueDisconnect() {
        EventBus.getDefault().post(ConnectStatus(false))
        btClient.closeConnections()
        updateUpgradeView()
        a2Handler?.let {
            it.onConnectionStateChanged(false)
        }
    }

    private fun updateUpgradeView() {
        if (::mDeviceUpdateDialog.isInitialized) {
            // A drop counts as an interrupted upgrade only while the dialog is showing, isUpgrade
            // is set and upgradeState is below 3; from state 3 on, a disconnect leaves the dialog
            // as it is.
            if (mDeviceUpdateDialog.isShowing && isUpgrade && upgradeState < 3) {
                //升级中途中断
                ToastUtils.show(ResourceUtils.getString(R.string.interruptedUpgrade))
                mDeviceUpdateDialog.setDownloadStatu(ResourceUtils.getString(R.string.statuUpgradeFailed))
                reason = ResourceUtils.getString(R.string.statuUpgradeFailed)
                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView() {
        //正常显示界面
        EventBus.getDefault().post(ConnectStatus(true))
        a2Handler?.let {
            it.onConnectionStateChanged(true)
        }
        // After a successful upgrade the reconnect shows the success state instead of the normal
        // view only.
        if (isSuccess) {
            dialogStatuSuccess()
        }
    }

    override fun onConnected(bluetoothDevice: BluetoothDevice?, success: Boolean) {
        // Ignore null devices and callbacks for any address other than this page's device.
        if (bluetoothDevice == null || device.address != bluetoothDevice.address) {
            return
        }
        if (success) {
            normalView()
            lifecycleScope.launch {
                // Device info is queried 100 ms after normalView has posted the connected status.
                delay(100)
                deviceInfo()
            }
            return
        }
        // For these names a disconnect during an upgrade is logged as the expected drop after a
        // successful upgrade, so blueDisconnect is skipped and the upgrade dialog is not marked
        // failed.
        if (isUpgrade && (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo" || device.blueName == "Tribit QuietPlus 81" || device.blueName == "Tribit FlyBuds C3")) {
            LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
            return
        }
        blueDisconnect()
    }

    private fun deviceInfo() {
        // No info queries while an upgrade is running.
        if (isUpgrade) {
            return
        }
        LogUtils.d("查询设备信息 deviceInfo")
        when (device.blueName) {
            "FlyBuds 3", "Tribit QuietPlus 81", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro", "Tribit OpenGo", "LE_Tribit OpenGo", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                // Query only over a connected thread bound to this device's address; otherwise
                // reconnect. Names outside this list get no query.
                if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address == device.address) {
                    btClient.deviceInfo(device.blueName)
                } else {
                    normalReconnect()
                }
            }
        }
    }

}
