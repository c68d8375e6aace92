package com.obvomex.tribit.moduledevice.fragment

import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsControlFragment : BaseFragment() , DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener,
DspManager.OtaListener, com.obvomex.bluetoothlib.BtClient.DspListener  {
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: FragmentBtsControlBinding
    private lateinit var btClient: BtClient

    // OTA相关变量
    private var mOTAManager: OTAManager? = null
    private var mOTAStatus = 1
    private var mBluzConnector: IBluzDevice? = null
    private var reOtaConnect = 0
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    var filePath: String = ""
    private var dialogFailed: BasePopupView? = null
    private var failedCount = 0

    private var isDsp = false
    private var reason = ""

    // 开始升级
    fun startDfu() {
        // Runs only while the classic Bluetooth link is up. Otherwise a toast is shown and the
        // upgrade flag is left unchanged.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // 设置升级状态为 true
            BtsControlActivity.setUpgrade(true)
            if (isDsp){
                dspConnect()
            }else{
                // 根据设备进行不同的处理
                if (device.blueName == "Tribit StormBox Blast" ||device.blueName == "Tribit StormBox Blast 2"||device.blueName == "Tribit StormBox Micro 3"||device.blueName == "TRIBIT StormBox Blast 2") {
                    //tribit storm box需要先重连之后再进行操作
                    normalReconnect()
                    // Reconnect first, then wait 300 ms. The wait runs in lifecycleScope, so
                    // otaConnect is dropped if the fragment's lifecycle ends first.
                    lifecycleScope.launch {
                        delay(300)
                        otaConnect()
                    }
                } else {
                    lifecycleScope.launch {
                        delay(300)
                        otaPrepare()
                    }
                }
            }

        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.model1_tip2))
        }
    }

    /**
     * 准备OTA升级
     */
    private fun otaPrepare() {
        reOtaConnect = 0
        // Checked again because this runs after a delay, and the link may have dropped in the
        // meantime.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (PageUtil.isJieliOta(device.blueName)) {
                this.lifecycleScope.launch {
                    mViewModel.initHelper()
                    // initHelper gets 3 seconds before scanning or connecting starts.
                    delay(3000)
                    if (device.blueName =="TRIBIT XSound Go"){
                        mViewModel.scanDevice()
                    }else{
                        // Other Jieli devices are connected directly by their BLE address, not the
                        // classic address.
                        var mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.bleAddress)
                        mViewModel.connectDevice(mBluetoothDevice)
                    }

                }
            } else {

                UpdateUtils.synchPoint("32104_1", device.blueName)

                // Both calls are skipped while mOTAManager is null, so nothing starts until it is
                // set again.
                mOTAManager?.setOTAFile(filePath)
                    mOTAManager?.prepare()

            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.model1_tip2))
        }
    }

    /**
     * 显示取消升级对话框
     */
    private fun showCancelUpgradeDialog() {
        // Cancels at once; no confirmation is shown.
        cancelUpgrade()
    }

    /**
     * 取消升级
     */
    private fun cancelUpgrade() {
        // 释放资源
        updateDialogDismiss()
        mOTAManager?.cancel()
        if (PageUtil.isJieliOta(device.blueName)) {
            mViewModel.cancelOTA()
        }
    }

    /**
     * 显示升级失败对话框
     */
    private fun showUpgradeFailedDialog() {

        // Counts failures since the last reset. showType gets 1 on the first failure, 2 on the
        // second, and so on.
        failedCount++
        mDeviceUpdateDialog?.takeIf { it.isShowing }?.hide()
        try {
            // Built once and reused. Device name and reason are fixed at the first failure.
            if (dialogFailed === null) {
                dialogFailed =  XPopup.Builder(mBinding.root.context).dismissOnTouchOutside(false).dismissOnBackPressed(false).isViewMode(true)
                    .asCustom(UpgradeFailedPopup(mBinding.root.context, device.blueName, reason, object :
                        UpgradeFailedPopup.OnDialogItemClick {
                        override fun onCancel() {
                            updateDialogDismiss()
                        }

                        override fun onRetry() {
                            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                //  重试的时候需要重新展示升级的进度条的页面

                                mDeviceUpdateDialog?.show()
                                // The progress dialog is reset and its timer restarted before
                                // startDfu runs again.
                                mDeviceUpdateDialog?.reset()
                                mDeviceUpdateDialog?.tiemCheck()
                                startDfu()
                            } else {
                                updateDialogDismiss()

                                ToastUtils.show(ResourceUtils.getString(R.string.model1_tip2))
                            }
                        }

                        override fun onHelp() {
                            DialogDefault.showFeedbackDialog(mBinding.root.context, device)
                        }
                    }))
            }
            (dialogFailed as UpgradeFailedPopup).showType(failedCount)

            dialogFailed?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 升级完成或者中断取消
     */
    private fun updateDialogDismiss() {
        // Does nothing when no progress dialog exists. The flags, reconnect and reset run only
        // while a dialog reference is held.
        mDeviceUpdateDialog?.let {

            BtsControlActivity.setUpgrade(false)
            BtsControlActivity.setSuccess(false)
            // A hidden dialog, as after a failure, is kept instead of nulled, but reconnect and
            // reset still run.
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.dismiss()
                mDeviceUpdateDialog = null
                LogUtils.d("OTA弹框释放 $mDeviceUpdateDialog")

            }

            normalReconnect()
            resetOtaState()
        }
    }

    /**
     * 重置OTA状态
     */
    private fun resetOtaState() {
        reOtaConnect = 0
        // The next failure counts from 1 again.
        failedCount = 0
        // Released before the references are dropped.
        mOTAManager?.release()
        mBluzConnector?.release()
        mOTAManager = null
        mBluzConnector = null
        if (PageUtil.isJieliOta(device.blueName)) {
            mViewModel.cancelOTA()
        }
        LogUtils.d("OTA状态已重置 - mOTAStatus: $mOTAStatus, isUpgrade: ${BtsControlActivity.isUpgrade()}, isSuccess: ${BtsControlActivity.isSuccess()}")
    }
}
