package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {
    private var mOTAStatus: Int = 1
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var reason = ""
    private var dialogFailed: BasePopupView? = null
    private var isUpgrade = false
    private var isSuccess = false
    private var mBluzConnector: IBluzDevice? = null
    private var mOTAManager: OTAManager? = null
    private var mAudioDataPSN = 0
    private var mRemoteStatus: RemoteStatus? = null
    private lateinit var btClient: BtClient
    private lateinit var mBinding: ActivityBtsInfoNewBinding

    //重置完成标记
    private var hasReset: Boolean = false


    private fun updateLightView(state: Int) {
        when (state) {
            0 -> mBinding.tvDeviceLight.text = ResourceUtils.getString(2131887648)
            1 -> {
                if (device.blueName == "Tribit AquaEase") {
                    mBinding.tvDeviceLight.text = ResourceUtils.getString(2131887649)
                } else {
                    mBinding.tvDeviceLight.text = ResourceUtils.getString(2131887052)
                }
            }
            2 -> mBinding.tvDeviceLight.text = ResourceUtils.getString(2131887054)
            3 -> mBinding.tvDeviceLight.text = ResourceUtils.getString(2131887053)
        }
    }

    override fun onStatus(state: Int) {
        LogUtils.d("OTAManager Status: $state")
        mOTAStatus = state
        runOnUiThread {
            when (state) {
                0 -> {// STATE_UNKNOW
                    // During an upgrade, state 0 counts as a failure, except for the listed names.
                    if (isUpgrade && device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2"&&device.blueName != "TRIBIT StormBox Blast 2") {
                        reason = "STATE_UNKNOW"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_UNKNOW")
                    }
                }

                1 -> {// STATE_IDLE
                    if (isUpgrade) {
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")
                    }
                }

                // State 3 starts the upgrade.
                3 -> {
                    mOTAManager?.upgrade()
                }

                5 -> {// transfer finished
                    // After the transfer the client connection is closed, except for the listed
                    // names, which keep it open.
                    if (device.blueName != "Tribit StormBox Flow" && device.blueName != "Tribit XSound Go" && device.blueName != "Tribit XSound Plus 2" && device.blueName != "Tribit ThunderBox Plus 2" && device.blueName != "Tribit StormBox 2" && device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit PocketGo" && device.blueName != "TRIBIT XSound Go" && device.blueName != "TRIBIT StormBox Blast 2") {
                        btClient.closeConnections()
                    }
                    if (device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "TRIBIT StormBox Blast 2") {
                        mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")
                    }
                    LogUtils.d("传输成功")
                    // For these names the success is recorded here, without waiting for a
                    // reconnect. isUpgrade stays true and mOTAStatus is 5, so checkOtaResult can
                    // switch the dialog to success.
                    if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Micro 3" || device.blueName == "TRIBIT StormBox Blast 2") {
                        isSuccess = true
                        isUpgrade = true
                        LogUtils.d("升级成功")
                        checkOtaResult()
                        return@runOnUiThread
                    }
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: " + psn + ", " + len + ", " + Utils.hexBuffer2String(data))
        runOnUiThread {
            // A PSN of zero or less restarts the sequence.
            if (psn <= 0) {
                mAudioDataPSN = 0
                return@runOnUiThread
            }
            // Each PSN should be exactly one more than the last, so after 4 the next should be 5.
            // A gap only shows a toast, and the counter still moves to the new value.
            if (psn != mAudioDataPSN + 1) {
                ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
            }
            mAudioDataPSN = psn
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        runOnUiThread { }
    }

    override fun onProgress(progress: Int, total: Int) {
        // Progress is scaled to a whole percent, so 512 of 2048 gives 25.0 and the dialog shows
        // 25.
        val pr = progress.toDouble() / total * 100
        runOnUiThread {
            // Progress arriving again means a retry is under way, so any failure dialog still
            // showing is dismissed.
            if (dialogFailed != null && dialogFailed?.isShow == true) {
                dialogFailed?.dismiss()
            }
            if (mDeviceUpdateDialog == null || !mDeviceUpdateDialog?.isShowing!!) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(pr.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }


    fun otaInit() {
        // Builds the manager on the connector's io, so mBluzConnector must be set before this is
        // called.
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager?.setListener(this)
    }

    override fun onStateChanged(state: Boolean) {
        // A true state only counts as connected when the classic link to this device is also up.
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    private fun blueDisconnect() {
        updateUpgradeView()
    }

    private fun updateUpgradeView() {
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsInfoNewActivity && mDeviceUpdateDialog?.isShowing!!) {
            // A disconnect after state 5 is not a failure, because the device may reboot after the
            // transfer. Before state 5 it ends the upgrade as failed.
            if (mOTAStatus != 5 && isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(R.string.tip_upgrade_failed))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.disconnected_ota))
                mDeviceUpdateDialog?.reset()
                reason = ResourceUtils.getString(R.string.disconnected_ota)

                showUpgradeFailedDialog()
            }
        }
    }


    private fun normalView() {
        EventBus.getDefault().post(ConnectStatus(true))
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            if (device.address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    //蓝牙连接状态，然后在重连
                    foregroundConnect(blueDevice)
                } else {
                    LogUtils.d("蓝牙连接断开-- " + blueDevice.name + "  " + blueDevice.address)
                    blueDisconnect()
                }
                // Every connect or disconnect of this device re-checks whether a finished transfer
                // can now be reported as a success.
                checkOtaResult()
                return
            }
            // Events for other devices are ignored while the client's io is connected.
            if (btClient.io != null && btClient.io!!.isConnected) {
                return
            }
            if (!isConnected &&  device.isConnected) {
                normalView()
                checkOtaResult()
            }
        }
    }

    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        // Once a reset has completed, automatic reconnection is skipped.
        if (hasReset) {
            return
        }
        if (ActivityUtils.getTopActivity() is BtsInfoNewActivity) {
            lifecycleScope.launch {
                // Runs in lifecycleScope, so the delayed reconnect is cancelled if the activity is
                // destroyed first.
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        // While an upgrade dialog is showing, reconnection goes through the OTA path instead of
        // the normal device connect.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing!! && isUpgrade) {
            otaConnect()
            return
        }
        when (device.blueName) {
            "Tribit StormBox Pro", "Tribit StormBox 2", "Tribit StormBox Blast", "Tribit StormBox Max", "Tribit StormBox Mini+", "Tribit XSound Go", "Tribit AquaEase", "Tribit XSound Mega","Tribit StormBox Micro 3","TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2"   , "Tribit StormBox Micro 2", "Tribit PocketGo", "Tribit StormBox Flow","Tribit StormBox Lava","TRIBIT StormBox Blast 2","Tribit StormBox Blast 2"->checkedToConnect(
                blueDevice
            )
        }
    }


    private fun checkOtaResult() {
        // Success needs all three: transfer finished, an upgrade running, and the update dialog on
        // screen.
        if (mOTAStatus == 5 && isUpgrade && mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing!!) {
            isSuccess = true
            // Clearing isUpgrade and resetting mOTAStatus stops a later reconnect or disconnect
            // from showing success or failure again.
            isUpgrade = false
            mOTAStatus = 0
            dialogStatuSuccess()
        }
    }


    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("连接设备-- " + device.name)
        //设备回连
        if (PageUtil.isJieli(device.name)) {
            connectBts33(device)
            return
        }
        connect(device).observe(this, { connection ->
            when (connection) {
                is BtConnection.BtConnectingLoadingState -> {}
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- " + device.name)
                    BlueToothReceiver.mDevices.add(device)
                    refreshData()
                }

                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device)
                }
            }
        })
    }

    private fun connectBts33(device: BluetoothDevice) {
        // The BLE address is stored per classic address. With none stored, a BLE scan by the
        // classic address is started; otherwise it connects directly.
        val value = SPUtils.getInstance().getString("ble_address" + device.address, "")
        btClient.setDeviceName(device.name)
        if (TextUtils.isEmpty(value)) {
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, value)
        }
    }

}
