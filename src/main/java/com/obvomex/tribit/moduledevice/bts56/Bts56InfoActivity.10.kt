package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.lxj.xpopup.XPopup
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.SleepTimePopup
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Device info screen for the BTS56 speaker: connection checks, the DSP firmware update path and
// the upgrade result callbacks.
class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {
    lateinit var btClient: BtClient
    var dspManager: DspManager? = null
    var hasReset: Boolean = false
    var isDsp: Boolean = false
    var isSuccess: Boolean = false
    var isUpgrade: Boolean = false
    lateinit var mBinding: ActivityBtsInfo56Binding
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    lateinit var mViewModel: ViewModelDeviceBts
    var otaUpdate: LastUpgradeInfo? = null
    var sleepH: Int = 0
    var sleepM: Int = 0
    var mOTAStatus: Int = 1
    var reCreateBond: Int = 3
    var filePathDsp: String = ""
    var reason: String = ""

    private fun refreshData() {
        lifecycleScope.launch {
            // Only this model waits 2000 ms before device info is requested.
            if (device.blueName == "Tribit StormBox Blast") {
                delay(2000)
            }
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }
    }

    fun connect(device: BluetoothDevice) = btClient.connectDevice(device).asLiveData()

    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(this) { event ->
            if (event != null && hasReset) {
                when (event.state) {
                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                            LogUtils.d("bond removed")
                        }
                        // Bond was dropped after a reset: try to bond again a limited number of times
                        if (reCreateBond > 0) {
                            reCreateBond--
                            event.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }
                    BluetoothDevice.BOND_BONDED -> {
                        val bluetoothDevice = event.bluetoothDevice
                        if (bluetoothDevice != null) {
                            BlueToothReceiver.mDevices.add(bluetoothDevice)
                            hasReset = false
                            if (!TextUtils.isEmpty(event.bluetoothDevice?.name)
                                && ActivityUtils.getTopActivity() is Bts56InfoActivity
                            ) {
                                // Nothing more happens when the bonded device is the one the
                                // current connection thread already holds.
                                if (event.bluetoothDevice?.address == btClient.mConnectedThread?.address) {
                                    LogUtils.d("不在设备信息页面")
                                    return@observe
                                }
                                LogUtils.d("设备信息页面--已配对重连")
                                // Reconnect only when btClient reports this page's device as
                                // connected.
                                if (btClient.isConnected(device.address)) {
                                    checkedToConnect(event.bluetoothDevice!!)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun checkConnection() {
        if (::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.mConnectedThread != null) {
                // Connected to another speaker: drop that connection first
                if (btClient.mConnectedThread?.address != device.address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                }
            }
            // With no connection thread, non-Jieli devices go through normalReconnect and skip the
            // sleep time and info refresh. Jieli devices carry on.
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
                return
            }
            sleepTime()
            refreshData()
        }
    }

    private fun checkBoard() {
        // Only the Micro 2 is asked for its board. Bts12Util.type 1 picks one sleep view, and any
        // other value picks the other.
        if (::btClient.isInitialized && device.blueName == "Tribit StormBox Micro 2") {
            btClient.getIO()?.send(Bts12Util.board_2)
            if (Bts12Util.type == 1) {
                sleepView(10031)
                return
            }
            sleepView(10022)
        }
    }

    private fun eqButtonView(version: Int) {
        // Integer.parseInt throws NumberFormatException unless device.version is a plain decimal
        // integer. For example, version "12" against a threshold of 10 shows the EQ row, while "9"
        // hides it.
        if (Integer.parseInt(device.version) >= version) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    private fun dspOta() {
        // One DspManager is kept and reused. onSuccess, onError and onBusy null it, so the next
        // call builds a fresh one.
        if (dspManager == null) {
            // File.length() is 0 when filePathDsp names no existing file.
            dspManager = DspManager(filePathDsp, File(filePathDsp).length(), btClient, this)
            // hasBt tells the client whether a Bluetooth upgrade follows the DSP one.
            btClient.hasBt = otaUpdate != null
            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    MainScope().launch {
                        LogUtils.d("dsp receive: ${data.size}")
                    }
                }
            })
        }
    }

    override fun onSuccess() {
        runOnUiThread {
            isDsp = false
            dspManager?.release()
            dspManager = null
            btClient.clearReceiverDsp()
            // A pending otaUpdate means the DSP part was only the first step. The DSP URL is
            // blanked and the dialog goes on with the remaining update.
            if (otaUpdate != null) {
                mDeviceUpdateDialog?.setDownloadUrlDsp("")
                mDeviceUpdateDialog?.startUpdate()
                mDeviceUpdateDialog?.titleUpdate()
            } else {
                mOTAStatus = 5
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(2131887684)
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    override fun progress(pro: Int) {
        runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    /**
     * Same teardown as onSuccess, but the manager is aborted rather than released.
     */
    override fun onError(res: String) {
        isSuccess = false
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        dspManager?.abort()
        dspManager = null
        isDsp = false
        btClient.clearReceiverDsp()
        // An empty message falls back to the generic text, so the reason always starts with "DSP".
        reason = if (TextUtils.isEmpty(res)) "DSP ${ResourceUtils.getString(2131887680)}" else "DSP $res"
        showUpgradeFailedDialog()
    }

    /**
     * A busy device discards the manager and starts the DSP connection again.
     */
    override fun onBusy() {
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    /**
     * A send failure counts as an upgrade error only while isUpgrade is set.
     */
    override fun onSendFail() {
        if (isUpgrade) {
            onError("")
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }


    private fun deviceReboot() {
    }

    private fun showTimePickerDialog() {
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false).isViewMode(true)
            .asCustom(SleepTimePopup(mBinding.root.context, sleepH, sleepM, object : SleepTimePopup.OnConfirmListener {
                override fun confirm(hour: Int, min: Int) {
                    sleepH = hour
                    sleepM = min
                    // Values are sent unpadded, so 1 hour and 5 minutes becomes "1:5".
                    btClient.setSleepTime(device.blueName, "$hour:$min")
                    updateSleepNew(hour, min)
                }
            }))
            .show()
    }


    override fun initParams(bundle: Bundle?) {

    }

}
