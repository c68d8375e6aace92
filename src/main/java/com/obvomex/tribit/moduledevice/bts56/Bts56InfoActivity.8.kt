package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {

    override fun onStartDfu(uri: Uri) {
        mViewModel.setDfuFile(uri)
        // A null path stops here, although the view model already holds the URI.
        val uriPath = DateUtils.getFilePath(mBinding.root.context, uri)
        if (uriPath != null) {

            //固件更新状态事件
            EventBus.getDefault().post(PlayStatusEvent(0))
            // For the Lava on the newer OTA path, the EQ is reset, the stored custom EQ and button
            // rows for that product id are deleted, and the button functions are restored before
            // flashing.
            if (device.blueName.equals("Tribit StormBox Lava") && PageUtil.isOtaNewVersion()) {
                btClient.io?.send(Bts13Util.eqSet10(1, null))
                LitePal.deleteAll(
                    EqualizerBean::class.java, "productid = 1336582235599065122"
                )
                LitePal.deleteAll(
                    EqualizerButton::class.java,
                    "productid = 1336582235599065122"
                )
                EqListUtil.customEqs.clear()
                //恢复按键功能
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 0, 0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 1, 1))
            }
            // A path containing "MVAX" goes to the DSP upgrade, but only for Blast 2. For any
            // other device that file is ignored. Every other file takes the OTA route.
            if (uriPath.contains("MVAX")) {
                if (device.blueName.equals("Tribit StormBox Blast 2")) {
                    filePathDsp = uriPath
                    dspConnect()
                }
            } else {
                filePath = uriPath
                lifecycleScope.launch {
                    otaConnect()
                }
            }
        }
    }

    //开始升级
    fun startDfu() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            isUpgrade = true
            mDeviceUpdateDialog?.tiemCheck()
            if (isDsp) {
                dspConnect()
            } else {
                lifecycleScope.launch {
                    delay(300)
                    otaPrepare()
                }
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.key_1606))
        }
    }

    //预备升级
    private fun otaPrepare() {
        // The connection is checked again because it may have dropped during the 300 ms wait in
        // startDfu.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // If the OTA manager is null, nothing happens and no toast is shown.
            mOTAManager?.let {
                UpdateUtils.synchPoint(
                    "32104_1",
                    device.blueName
                )
                it.setOTAFile(filePath)
                it.prepare()
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.key_1606))
        }
    }

    override fun onCancelUpdate() {
        // During an upgrade the user must confirm cancelling. Otherwise the dialog just closes.
        if (isUpgrade) {
            //取消升级
            showCancelUpgradeDialog()
        } else {
            updateDialogDismiss()
        }
    }

    override fun onDownLoadError() {
        reason = ResourceUtils.getString(R.string.key_15634)
        if (SConfig.IS_TEST) {
            ToastUtils.show("下载失败")
        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            // Problem log codes used in this file: 0 for download, 2 for unzip and timeout, 3 for
            // upgrade errors.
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
        reason = ResourceUtils.getString(R.string.key_2812)
        if (SConfig.IS_TEST) {
            ToastUtils.show("解压失败")
        }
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
        reason = ResourceUtils.getString(R.string.key_2816)
        // The cancel and the failure dialog are posted to the UI thread. The log write runs
        // separately and does not wait for them.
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

    override fun onDismiss() {
        if (PageUtil.isOta56()) {
            // In ota56 mode the page closes on dismiss only after a successful upgrade.
            if (isSuccess) {
                finish()
            }
        }
    }

    //OTA弹框释放
    private fun updateDialogDismiss() {
        // Flags reset only if a dialog existed, but finishing or reconnecting always follows.
        if (mDeviceUpdateDialog != null) {
            isUpgrade = false
            isSuccess = false
            mDeviceUpdateDialog!!.dismiss()
            mDeviceUpdateDialog = null
            LogUtils.d("OTA弹框释放")
        }

        if (PageUtil.isOta56()) {
            finish()
        } else {
            normalReconnect()
        }
    }

    //事后重连
    private fun normalReconnect() {
        val bluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // Any connection is dropped first. A device in BOND_BONDING matches neither branch, so it
        // is left alone.
        mBluzConnector?.disconnect(bluetoothDevice)
        if (bluetoothDevice.bondState == BluetoothDevice.BOND_NONE) {
            bluetoothDevice.createBond()
        } else if (bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(bluetoothDevice)
        }
    }

    /**
     *升级错误日志
     */
    private fun upgradeErrorLog(error: String) {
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

    private lateinit var mViewModel: ViewModelDeviceBts

    lateinit var mBinding: ActivityBtsInfo56Binding

    private var mOTAManager: OTAManager? = null
    private var isSuccess = false
    /**
     * Set just before showUpgradeFailedDialog in each failure callback.
     */
    private var reason = ""


    private lateinit var btClient: BtClient
    /**
     * Chooses dspConnect over the OTA route in startDfu.
     */
    private var isDsp = false
    /**
     * Stays empty until onStartDfu receives a non-MVAX path.
     */
    private var filePath = ""
    private var filePathDsp = ""
    private var isUpgrade = false
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var mBluzConnector: IBluzDevice? = null
}
