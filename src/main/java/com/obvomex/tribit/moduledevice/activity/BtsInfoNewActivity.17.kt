package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.SleepTimePopup
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    View.OnClickListener, DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener,
    DspManager.OtaListener, BtClient.DspListener {

    lateinit var mBinding: ActivityBtsInfoNewBinding

    lateinit var btClient: BtClient
    var isDsp = false
    var mOTAStatus = 1

    var hasReset = false
    var reCreateBond = 3
    lateinit var mViewModel: ViewModelDeviceBts
    var otaUpdate: LastUpgradeInfo? = null
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    var isSuccess = false// 是否固件升级成功
    var isUpgrade = false
    var reason = ""


    fun refreshData() {
        lifecycleScope.launch {
            // This model gets a two-second wait before its info is requested.
            if (device.blueName == "Tribit StormBox Blast") {
                delay(2000)
            }
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }
    }

    fun connect(device: BluetoothDevice) =
        btClient.connectDevice(device)
            .asLiveData()

    private fun obeserverBind() {
        btClient.bondState().asLiveData().observe(this@BtsInfoNewActivity) {
            if (it != null) {
                // Bond events are ignored unless hasReset is set, so pairing changes made outside
                // this flow never trigger a rebond or reconnect here.
                if (!hasReset) {
                    return@observe
                }
                when (it.state) {
                    BluetoothDevice.BOND_BONDED -> {
                        if (it.bluetoothDevice != null) {
                            BlueToothReceiver.mDevices.add(it.bluetoothDevice!!)
                            hasReset = false
                            //到了绑定模式
                            if (!TextUtils.isEmpty(it.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is BtsInfoNewActivity) {
                                when (it.bluetoothDevice?.name) {
                                    "Tribit StormBox Pro",
                                    "Tribit StormBox 2",
                                    "Tribit StormBox Blast",
                                    "Tribit StormBox Max",
                                    "Tribit StormBox Mini+",
                                    "Tribit StormBox Lava",
                                    "TRIBIT XSound Go",
                                    "Tribit StormBox Blast 2",
                                    "TRIBIT StormBox Blast 2",
                                    "Tribit StormBox Flow",
                                    "Tribit StormBox Micro 2",
                                    "Tribit StormBox Micro 3",
                                    "Tribit XSound Mega",
                                    "Tribit XSound Plus 2",
                                    "Tribit ThunderBox Plus 2",
                                    "Tribit XSound Go",
                                    "Tribit PocketGo",
                                    "Tribit AquaEase" -> {
                                        // The bonded device already owns the open connection
                                        // thread, so it is left alone and no reconnect is
                                        // attempted.
                                        if (it.bluetoothDevice?.address == btClient.mConnectedThread?.address) {
                                            LogUtils.d("不在设备信息页面")
                                            return@observe
                                        }
                                        LogUtils.d("设备信息页面--已配对重连")


                                        // A reconnect is attempted only while the classic link to
                                        // this page's device is up.
                                        if (btClient.isConnected(device.address)) {
                                            checkedToConnect(it.bluetoothDevice!!)
                                        }


                                    }

                                }
                            }
                        }
                    }

                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                        }
                        // reCreateBond limits rebonding to three createBond attempts; once it
                        // reaches zero, hasReset is cleared and later bond events are ignored.
                        if (reCreateBond > 0) {
                            reCreateBond--
                            it.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }
                }
            }


        }
    }

    /**
     * 检查已连接设备
     */
    private fun checkConnection() {
        if (::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            // A connection thread for a different device is closed before this page's device is
            // used.
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }

            // With no open connection thread and a non-Jieli model, the page reconnects first and
            // skips the sleep and data refresh.
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
                return
            }
            sleepTime()
            refreshData()
        }
    }

    /**
     * 检查搭铁
     */
    private fun checkBoard() {
        if (::btClient.isInitialized && device.blueName == "Tribit StormBox Micro 2") {
            btClient.io?.send(Bts12Util.board_2)
            // The version threshold for the sleep view depends on Bts12Util.type: 10031 for type
            // 1, otherwise 10022.
            if (Bts12Util.type == 1) {
                sleepView(10031)
            } else {
                sleepView(10022)
            }
        }
    }


    fun updateEqbutton() {
        // Models not listed here keep their current EQ visibility.
        when (device.blueName) {
            "Tribit XSound Plus 2",
            "Tribit ThunderBox Plus 2" -> {
                eqButtonView(10010)
                voiceView(10010)
            }
            "Tribit StormBox 2" -> eqButtonView(10100)
            "Tribit StormBox Max",
            "Tribit StormBox Micro 3",
            "Tribit StormBox Lava" -> eqButtonView(10000)
            "Tribit StormBox Flow" -> eqButtonView(10126)
            "Tribit XSound Go" -> return
        }
    }

    /**
     * 根据型号和版本检查是否展示EQ按钮
     */
    fun eqButtonView(version: Int) {
        // The version must parse as an integer, or toInt throws; for example, version "10005"
        // against 10010 hides the EQ entry.
        val v = device.version.toInt()
        if (v >= version) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    var dspManager: DspManager? = null
    var filePathDsp = "";

    /**
     * OTA -MDSP 升级
     */
    fun dspOta() {
        // The manager is built once per upgrade; onSuccess, onError and onBusy null it so the next
        // call makes a fresh one.
        if (dspManager == null) {
            dspManager = DspManager(filePathDsp, File(filePathDsp).length(), btClient, this)
            // Tells the client whether a main firmware upgrade follows this DSP upgrade.
            btClient.setHasBt(otaUpdate != null)
            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    // Each received packet is handed to the manager on the main thread, in its own
                    // coroutine.
                    MainScope().launch {
                        dspManager?.receiveDspData(data)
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
            // A pending main firmware upgrade means DSP was only the first stage, so the dialog
            // goes on to the main update instead of reporting success.
            if (otaUpdate != null) {
                mDeviceUpdateDialog?.setDownloadUrlDsp("")
                mDeviceUpdateDialog?.titleUpdate()
                mDeviceUpdateDialog?.startUpdate()
            } else {
                mOTAStatus = 5
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.update_success)
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    override fun progress(pro: Int) {
        runOnUiThread { mDeviceUpdateDialog?.setUploadProgress(pro) }
    }

    override fun onError(res: String) {
        isSuccess = false
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        dspManager?.abort()
        dspManager = null
        isDsp = false
        btClient.clearReceiverDsp()
        // An empty error text falls back to the generic DSP failure message.
        reason = if (TextUtils.isEmpty(res)) ResourceUtils.getString(R.string.update_dsp_fail)!! else res
        showUpgradeFailedDialog()
    }

    override fun onBusy() {
        // The busy manager is dropped so that the next dspOta call builds a new one.
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    override fun onSendFail() {
        // A send failure counts as an upgrade error only while an upgrade is running.
        if (isUpgrade) onError("")
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun initParams(bundle: Bundle?) {
    }

    /**
     * 以XPopup显示时间选择Dialog
     */

    fun showTimePickerDialog() {
        // The popup closes only through its own buttons, not by an outside touch or the back key.
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true).asCustom(
                SleepTimePopup(
                    mBinding.root.context,
                    sleepH,
                    sleepM,
                    object : SleepTimePopup.OnConfirmListener {
                        override fun confirm(hour: Int, min: Int) {
                            sleepH = hour
                            sleepM = min
                            // The time is sent without zero padding, so 9 hours 5 minutes goes out
                            // as "9:5".
                            btClient.setSleepTime(device.blueName, "$hour:$min")
                            updateSleepNew(hour, min)
                        }
                    })
            )
            .show()
    }

    private fun deviceReboot() {
    }

    var sleepH = 0
    var sleepM = 0

    override fun onDismiss() {
    }
}
