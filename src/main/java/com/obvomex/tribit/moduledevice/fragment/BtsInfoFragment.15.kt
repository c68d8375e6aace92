package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var mOTAManager: OTAManager? = null
    private var mBluzConnector: IBluzDevice? = null
    private var mOTAStatus = 1
    var filePath = ""
    private var reOtaConnect = 0 //重连次数
    private var isDsp = false
    private var failedCount = 0
    private var reason = ""
    private lateinit var btClient: BtClient
    lateinit var mViewModel: ViewModelDeviceBts

    /**
     * 开始ota
     */
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            BtsControlActivity.setUpgrade(true)
            mDeviceUpdateDialog?.let {
                it.tiemCheck()
            }
            // DSP devices take their own connect path and never reach the delayed otaPrepare.
            if (isDsp) {
                dspConnect()
                return
            }
            lifecycleScope.launch {
                delay(300)
                otaPrepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.device_info_device_unconnected))
        }
    }

    private fun otaPrepare() {
        // Connection is checked again because the 300 ms delay in startDfu leaves time for the
        // classic link to drop.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (PageUtil.isJieliOta(device.blueName)) {
                lifecycleScope.launch {
                    mViewModel.initHelper() // 初始化ota
                    // Waits 3 s after initHelper before reaching the device; this exact upper-case
                    // name is found by scanning, while other Jieli models are connected directly
                    // by BLE address.
                    delay(3000)
                    if (device.blueName == "TRIBIT XSound Go") {
                        mViewModel.scanDevice()
                    } else {
                        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.bleAddress)
                        mViewModel.connectDevice(remoteDevice!!)
                    }
                }
            } else {
                mOTAManager?.apply {
                    UpdateUtils.synchPoint(
                        "32104_1",
                        device.blueName
                    )
                    setOTAFile(filePath)
                    prepare()
                }
            }

        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.device_info_device_unconnected))
        }
    }

    /**
     * 点击取消OTA
     */
    override fun onCancelUpdate() {
       // While an upgrade is running, cancelling asks for confirmation instead of closing the
       // dialog at once.
       if ( BtsControlActivity.isUpgrade()){
           showCancelUpgradeDialog()
       }else{
           updateDialogDismiss()
       }
    }

    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.app_error_download_failed)
        if (SConfig.IS_TEST) {
            ToastUtils.show("下载失败")
        }
        LogUtils.e("升级失败 下载失败")
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            // The first argument is an error code: 0 for download failure, 2 for unzip failure and
            // timeout, 3 for upgradeErrorLog.
            DateUtils.writeProblemLog(
                0, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "下载失败", "设备信息页面"
            )
        }
    }

    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.app_error_decompression_failed)
        if (SConfig.IS_TEST) {
            ToastUtils.show("解压失败")
        }
        LogUtils.e("升级失败 解压失败")
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "解压失败", "设备信息页面"
            )
        }
    }

    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.app_error_system_errors)
        LogUtils.e("升级失败 超时")
        // The timeout callback may arrive off the main thread, so cancelling and showing the
        // failure dialog are posted to the UI thread, while the log write runs separately.
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                2, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                "固件升级超时", "设备信息页面"
            )
        }
    }


    override fun onDismiss() {
        //关闭OAT成功界面
        if (PageUtil.isOta56() && BtsControlActivity.isSuccess()) {
            activity?.finish()
        }
    }

    private fun updateDialogDismiss() {
        // Upgrade and success flags are cleared only when a dialog existed; reconnect and state
        // reset below run either way.
        mDeviceUpdateDialog?.let {
            BtsControlActivity.setUpgrade(false)
            BtsControlActivity.setSuccess(false)
            mDeviceUpdateDialog?.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
        resetOtaState()
    }

    /**
     * 重置OTA相关状态
     */
    private fun resetOtaState() {
        reOtaConnect = 0 // 重置重连次数
        failedCount = 0

        // Both objects are released before their references are dropped, so later ?. calls on them
        // do nothing until new ones are set.
        mOTAManager?.release() // 释放OTA管理器
        mBluzConnector?.release() // 释放蓝牙连接器
        mOTAManager = null
        mBluzConnector = null
        // 根据设备类型执行对应的取消OTA操作

        if (PageUtil.isJieliOta(device.blueName)) {
            mViewModel.cancelOTA()
        }
        LogUtils.d("OTA状态已重置 - mOTAStatus: $mOTAStatus, isUpgrade: ${BtsControlActivity.isUpgrade()}, isSuccess: ${BtsControlActivity.isSuccess()}")
    }

    /**
     * 重新连接
     */
    private fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        mBluzConnector?.disconnect(remoteDevice) //断开经典蓝牙
        // An unbonded speaker is only asked to bond here and the method returns, so the
        // model-specific reconnect below waits for a later call that finds it bonded.
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) {
            remoteDevice.createBond()
            return
        }
        //需要重连的机型
        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            // Names are matched exactly, which is why both the upper-case and mixed-case XSound Go
            // spellings appear; any other name, or a device still bonding, gets no reconnect.
            when (device.blueName) {
                "Tribit XSound Go", "Tribit XSound Mega", "Tribit AquaEase",
                "Tribit StormBox Blast", "Tribit StormBox Mini+", "TRIBIT XSound Go",
                "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
                "Tribit StormBox Pro", "Tribit StormBox Blast 2", "Tribit PocketGo",
                "Tribit StormBox Micro 2", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                    checkedToConnect(remoteDevice!!)
                }
            }

        }
    }


    private fun upgradeErrorLog(error: String) {
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3, device.blueName, device.address,
                device.versionName, DateUtils.getEquipId(device.blueName, device.address),
                error, "设备信息页面"
            )

        }
    }
}
