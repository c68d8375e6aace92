package com.obvomex.tribit.moduledevice.bth101

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.fota.cmd.notification.OtaStateNotificationCallable
import com.galvozo.fota.cmd.response.OtaInfoResponseCallable
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarInfo101Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener,
    ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    lateinit var btClient: BtClient

    var commManager: DeviceCommManager? = null

    lateinit var dialogFailed: BasePopupView

    lateinit var mBinding: ActivityEarphoneInfoNewBinding

    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    lateinit var mViewModel: ViewModelDeviceInfo

    var otaMana: com.galvozo.fota.OtaManager? = null

    var filePath = ""

    var isUpgrade = false
    var isSuccess = false

    /**
     * 开始固件升级
     */
    fun startDfu() {
        // Firmware upgrade only starts while the classic Bluetooth link to this device is up;
        // otherwise the user just gets a "disconnected" toast.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            UpdateUtils.synchPoint("32104_1", device.blueName)

            // FlyBuds 3 保持经典蓝牙连接，其它设备先断开
            val isFlyBuds3 = device.blueName == "FlyBuds 3";
            // Only "FlyBuds 3" keeps its classic connection through the upgrade; every other
            // device has it closed first.
            if (!isFlyBuds3) btClient.closeConnections();

            // Only an explicit false aborts here; a null repository or a TWS state not yet known
            // lets the upgrade continue.
            if (mViewModel.deviceRepository?.deviceTwsConnected?.value == false) {
                ToastUtils.show(ResourceUtils.getString(R.string.mmd_TWS_DISCODE))
                mDeviceUpdateDialog.dismiss()
                return
            }
            mDeviceUpdateDialog.setUploadProgress(0)
            mViewModel.setDeviceRepository()
            mViewModel.deviceRepository?.startScan()
            otaMana = com.galvozo.fota.OtaManager(this, this)
            // This is read after setDeviceRepository(), so it comes from the repository just set
            // rather than an earlier one.
            commManager = mViewModel.deviceRepository?.deviceCommManager
            if (commManager != null) {
                // Status notifications go to otaMana, so the manager must be created before this
                // registration.
                commManager!!.registerNotificationCallback(
                    0xA3.toByte(),
                    OtaStateNotificationCallable::class.java,
                    otaMana!!
                )
            }
            commManager?.registerResponseCallable(
                0xA0.toByte(),
                OtaInfoResponseCallable::class.java
            )

            // If TWS drops while an update is running, the observer unregisters the same two
            // codes, disconnects, clears the repository and resets the manager. If no update is
            // running, nothing is torn down.
            mViewModel.deviceRepository?.deviceTwsConnected?.observe(this) {
                if (!mViewModel.checkIfDeviceReady()) {
                    LogUtils.d("TWS已断开，退出升级")
                    if (otaMana != null && otaMana!!.isUpdating()) {
                        commManager?.unregisterResponseCallable(0xA0.toByte())
                        commManager?.unregisterNotificationCallback(0xA3.toByte())
                        commManager = null
                        mViewModel.deviceRepository?.disconnect()
                        mViewModel.deviceRepository?.unregisterBroadcastReceivers()
                        mViewModel.setDeviceRepository(null)
                        otaMana?.reset()
                        otaMana = null
                        // reason is set first so it holds the failure text when the failed dialog
                        // is shown.
                        reason = "TWS Disconnected"
                        showUpgradeFailedDialog()
                    }
                }
            }

            readOtaFile(filePath)
            // The delays give 3000 ms before prepareToUpdate() and 1000 ms more before the
            // readiness check. If the manager is not ready by then, OTA never starts and is not
            // retried. Safe calls cover otaMana being nulled by the TWS observer in the meantime.
            lifecycleScope.launch {
                delay(3000)
                otaMana?.prepareToUpdate()
                delay(1000)
                if (otaMana?.isReadyToUpdate() == true) {
                    otaMana?.startOTA()
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.tips_device_has_been_disconnected))
        }
    }

    /**
     * 取消固件更新提示框回调监听
     */
    override fun onCancelUpdate() {
        // During an upgrade, cancelling asks for confirmation; otherwise the dialog simply closes.
        if (isUpgrade) {
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    /**
     * 升级失败
     */
    var reason = ""

    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.mmd_error_download_failed_popup)
        showUpgradeFailedDialog()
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

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.unzip_error)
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
        reason = ResourceUtils.getString(R.string.mmd_upgrade_overtime)
        // The timeout callback may arrive off the main thread, so cancelling and the dialog are
        // posted to the UI thread.
        runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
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
     * 设备低电量提示框
     */
    private fun showLowBatteryDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.remind_title))
            .setContent(ResourceUtils.getString(R.string.mmd_remind_low_electric))
            .setPositiveText(ResourceUtils.getString(R.string.determine))
            .setPositiveListener { }
            .show()
    }

    /**
     * 手机低电量提示框
     */
    private fun showPhoneLowBatteryDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.remind_title1))
            .setContent(ResourceUtils.getString(R.string.mmd_remind_low_electric1))
            .setPositiveText(ResourceUtils.getString(R.string.determine))
            .setPositiveListener { }
            .show()
    }

    /**
     * 更新确认框关闭
     */
    private fun updateDialogDismiss() {
        // The dialog may not be created yet; touching an unset lateinit would throw.
        if (::mDeviceUpdateDialog.isInitialized) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog.dismiss()
        }
    }

    /**
     * 更新失败框关闭
     */
    private fun failedDialogDismiss() {
        // dismiss() is skipped when the dialog is not initialized or not showing.
        if (::dialogFailed.isInitialized) {
            if (dialogFailed.isShow) dialogFailed.dismiss()
        }
    }
}
