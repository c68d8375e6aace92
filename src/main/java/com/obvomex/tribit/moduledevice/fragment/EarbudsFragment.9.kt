package com.obvomex.tribit.moduledevice.fragment

import android.content.Context
import android.os.BatteryManager
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, ProgressListener,
    ConnectCallback, OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    private var commManager: DeviceCommManager? = null
    private lateinit var dialogFailed: BasePopupView
    private var failedCount = 0
    lateinit var mBinding: FragmentEarbudsBinding
    private var isUpgrade = false
    private var isSuccess = false
    private lateinit var lastUpgrade: LastUpgradeInfo
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    lateinit var mViewModel: ViewModelDeviceInfo
    private var otaMana: com.galvozo.fota.OtaManager? = null
    var otaManager: OtaManager? = null
    private var info = InformationViewData()
    private var reason = ""

    /** DFU升级 */
    private fun startDfuCallback(value: Boolean?) {
        // 断开TWS
        if (!mViewModel.checkIfDeviceReady()) {
            LogUtils.d("TWS已断开，退出升级")
            // Cleanup runs only if a transfer was in progress when TWS dropped. Otherwise the
            // disconnect is ignored here.
            if (otaMana?.isUpdating == true) {
                // The 0xA0 response and 0xA3 notification callbacks are removed before the manager
                // reference is dropped, so none of them fire on this fragment afterwards.
                val com = commManager
                if (com != null) {
                    com.unregisterResponseCallable(0xA0.toByte());
                    com.unregisterNotificationCallback(0xA3.toByte());
                }
                commManager = null
                mViewModel.deviceRepository?.disconnect()
                mViewModel.deviceRepository?.unregisterBroadcastReceivers()
                mViewModel.deviceRepository = null
                otaMana?.reset()
                otaMana = null
                // The reason must be set before the popup is built, because UpgradeFailedPopup
                // takes it at construction.
                reason = "TWS Disconnected"
                showUpgradeFailedDialog()
            }
        }
    }

    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    private fun cancelUpgrade() {
        updateDialogDismiss()
        // The cancel path is chosen by exact Bluetooth name. Unlisted names and "Tribit FlyBuds
        // C3" only get the dialog dismissal above.
        when (device.blueName) {
            "LE_Tribit OpenGo", "Tribit OpenGo", "Tribit QuietPlus 81" -> {
                mViewModel.cancelOTA()
            }

            "Tribit MoveBuds H1",
            "Tribit SolarBuds C2",
            "Tribit FlyBuds C1",
            "Tribit FlyBuds C2"-> {
                val context = mBinding.root.context
                mViewModel.cancelUpgrade(context)
                val context1 = mBinding.root.context
                mViewModel.disconnect(context1)
                // Cancel and disconnect first, then reconnect 100 ms later. The launch is tied to
                // the fragment lifecycle, so the reconnect is dropped if the view goes away.
                lifecycleScope.launch {
                    delay(100)
                    normalReconnect()
                }
            }
            "Tribit FlyBuds C1 Pro" -> {
                a2CancelUpgreade()
            }
            "Tribit FlyBuds C3" ->{
                return
            }
            "FlyBuds 3" -> {
                otaManager?.abort()
            }
            else-> {

            }
        }
    }

    private fun showUpgradeFailedDialog() {
        // 更新失败
        isUpgrade = false
        mDeviceUpdateDialog.showCancel(true)
        mDeviceUpdateDialog.hide()
        // This count grows with every failure and is never reset in this class. showType receives
        // it, so the popup can differ from the second failure on.
        failedCount++
        val context = mBinding.root.context
        // isDestroyOnDismiss means each failure builds a fresh popup rather than reusing the last
        // one.
        dialogFailed = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                UpgradeFailedPopup(
                    mBinding.root.context, device.blueName, reason,
                    object : UpgradeFailedPopup.OnDialogItemClick {
                        override fun onCancel() {
                            cancelUpgrade()
                        }

                        override fun onRetry() {
                            val devicemodel = device
                            // A device still on a classic connection retries in place. Any other
                            // device cancels and falls back to the generic failure reason.
                            if (BlueToothReceiver.isConnectClassicBT(devicemodel.address)) {//经典连接
                                retry()
                                return
                            }
                            val context = mBinding.root.context
                            mViewModel.cancelUpgrade(context)
                            updateDialogDismiss()
                            reason = ResourceUtils.getString(R.string.update_failed)
                            ToastUtils.show(ResourceUtils.getString(R.string.startupgrade))
                        }

                        override fun onHelp() {
                            val context = mBinding.root.context
                            val devicemodel = device
                            DialogDefault.showFeedbackDialog(context, devicemodel)
                        }
                    })
            )
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // This guard prevents showing the same popup twice.
        if (!dialogFailed.isShow) {
            dialogFailed.show()
        }
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    private fun retry() {
        // The progress dialog is reused if it exists. Otherwise it is rebuilt from lastUpgrade,
        // which must already be set.
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.show()
            mDeviceUpdateDialog.tiemCheck()
            startDfu()
        } else {
            showUpgradeDialog(lastUpgrade)
        }
    }

    private fun updateDialogDismiss() {
        // The flags are cleared even when the dialog was never created.
        isUpgrade = false
        isSuccess = false
        if (::mDeviceUpdateDialog.isInitialized) {
            mDeviceUpdateDialog.dismiss()
        }
    }

    private fun failedDialogDismiss() {
        if (::dialogFailed.isInitialized) {
            if (dialogFailed.isShow) {
                dialogFailed.dismiss()
            }
        }
    }

    private fun phoneBattery() {
        val manager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        // Capacity is a percentage. At 10 or below the upgrade is blocked, for example 10 warns
        // and 11 proceeds.
        if (battery <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            // Without cached upgrade info, nothing is shown.
            if (::lastUpgrade.isInitialized) {
                showUpgradeDialog(lastUpgrade)
            }
        }
    }

    private fun showLowBatteryDialog() {
        val tipsDialog: NormalDialog = DialogHelper
            .getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.warning_title))
        tipsDialog
            .setContent(ResourceUtils.getString(R.string.low_tips))
            .setPositiveText(ResourceUtils.getString(R.string.tv_continue))
            .setPositiveListener(LowBatteryPositiveListener())
            .show()
    }

    internal class LowBatteryPositiveListener : NormalDialog.PositiveListener() {
        override fun onClicked() {
        }
    }
}
