package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

// This file shows part 9 of 10 of the Bts56InfoActivity class: the OTA upgrade flow,
// the Bluetooth connection callbacks and the reconnect and device-setup helpers.
// Members used here but declared in other parts:
//   private fun dialogStatuSuccess()
//   private fun otaConnect()
//   private fun showUpgradeFailedDialog()
//   private fun upgradeErrorLog(error: String)
//   private fun refreshData()
//   fun connect(device: BluetoothDevice): LiveData<BtConnection>
//   private fun eqButtonView(version: Int)
class Bts56InfoActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick
    , OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    private var isSuccess = false
    private var hasReset = false
    private var mRemoteStatus: RemoteStatus? = null
    // 02 升级失败显示
    private var dialogFailed: BasePopupView? = null
    private var isUpgrade = false
    private var mOTAStatus = 1
    // 02 升级失败原因
    private var reason: String = ""

    private lateinit var btClient: BtClient
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var mAudioDataPSN = 0

    private var mBluzConnector: IBluzDevice? = null
    private var mOTAManager: OTAManager? = null
    private lateinit var mViewModel: ViewModelDeviceBts
    fun onDataReceived(data: ReceiveData) {
        // Frames are handled only while this screen is on top and the frame comes from the current
        // device's classic or BLE address.
        if (ActivityUtils.getTopActivity() is Bts56InfoActivity && (getDevice().address == data.address || getDevice().bleAddress == data.address)) {
            LogUtils.d("接收数据 ${data.data.asList()}")
            ByteUtil.getBlueLogs()
                .add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${data.data.asList()}"))
            // 主动查询
            if (data.data[0] == 0xea.toByte()) {
                // Exact name match, so "Tribit StormBox Blast 2" falls through to bts56Read.
                if (getDevice().blueName == "Tribit StormBox Blast") {
                    mViewModel.bts52Read(data.data)
                } else {
                    mViewModel.bts56Read(data.data)
                }
                // 开始OTA
                if (data.data[2] == 0x42.toByte()) {
                    bts56OtaStart()
                }
                if (getDevice().blueName == "Tribit StormBox Blast 2" && data.data[2] == 0x48.toByte()) {
                    eqButtonView(10000)
                }
            }
        }
    }

    /**
     * bts56开始OTA
     */
    private fun bts56OtaStart() {
        // Runs only during an upgrade. The btClient link is closed first, and the OTA connector
        // connects 100 ms later inside lifecycleScope, so the connect is dropped if the activity
        // is destroyed first.
        if (isUpgrade) {
            btClient.closeConnections()
            val bluetoothAdapter = btClient.bluetoothAdapter
            val remoteDevice = bluetoothAdapter.getRemoteDevice(getDevice().address)
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }

    override fun onStatus(state: Int) {
        LogUtils.d("OTAManager Status: $state")
        // Stored before the UI-thread hop, so checkOtaResult and updateUpgradeView see the latest
        // state even before the runnable below runs.
        mOTAStatus = state
        runOnUiThread {
            when (state) {
                // State 0 counts as a failure for every device except the two Blast models, which
                // ignore it.
                0 -> {
                    //00 任务状态不支持
                    if (isUpgrade
                        && getDevice().blueName != "Tribit StormBox Blast"
                        && getDevice().blueName != "Tribit StormBox Blast 2"
                        ) {
                        reason = "STATE_UNKNOW"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_UNKNOW")
                    }
                }
                1 -> {
                    if (isUpgrade) {
                        //02 未验证或未准备
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")
                    }
                }
                3 -> {
                    //文件正在传输
                    mOTAManager?.upgrade()
                }
                5 -> {
                    //传输完成
                    LogUtils.d("传输成功")
                    // Only Blast 2 treats state 5 as success here. isUpgrade is set true so
                    // checkOtaResult passes its check; that check clears it only while the update
                    // dialog is showing.
                    if (getDevice().blueName == "Tribit StormBox Blast 2") {
                        isSuccess = true
                        isUpgrade = true
                        LogUtils.d("升级成功")
                        checkOtaResult()
                    }
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
        runOnUiThread {
            // A PSN of 0 or less restarts the count. Otherwise PSNs must rise by one: last 4 then
            // 6 gives one toast, and 6 is still stored, so a single gap warns only once.
            if (psn <= 0) {
                mAudioDataPSN = 0
            } else {
                if (psn != mAudioDataPSN + 1) {
                    ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
                }
                mAudioDataPSN = psn
            }
        }
    }


    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        runOnUiThread {
        }
    }

    /**
     * 进行中
     */
    override fun onProgress(progress: Int, total: Int) {
        // Example: progress 30 of total 120 gives 25.0, shown as 25. A total of 0 gives Infinity
        // (toInt is Int.MAX_VALUE), or NaN (toInt is 0) when progress is also 0.
        val progressD = progress.toDouble() / total * 100
        runOnUiThread {
            // Resumed progress replaces a shown failure dialog with the update dialog.
            if (dialogFailed?.isShow == true) dialogFailed?.dismiss()
            if (mDeviceUpdateDialog?.isShowing != true) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(progressD.toInt())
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
    private fun otaInit() {
        // If mBluzConnector is null, the manager is built with a null io.
        mOTAManager = OTAManager(mBluzConnector?.io).apply {
            setListener(this@Bts56InfoActivity)
        }
    }

    /**
     * 56 断开连接
     */
    override fun onStateChanged(state: Boolean) {
        // Only a true state with a live classic connection counts as reconnected. Anything else is
        // a disconnect and posts ConnectStatus(false).
        if (state) {
            if (SystemUtil.isConnectClassic(getDevice().address)) {
                normalView()
                return
            }
        }
        blueDisconnect()
        EventBus.getDefault().post(ConnectStatus(false))
    }

    /**
     * 302 断开连接
     */
    private fun blueDisconnect() {
        updateUpgradeView()
    }

    /**
     * 断开连接 升级页面数据处理
     */
    private fun updateUpgradeView() {
        if (mDeviceUpdateDialog != null) {
            if (ActivityUtils.getTopActivity() is Bts56InfoActivity) {
                // A drop after transfer completion (status 5) is expected and is not reported as a
                // failure.
                if (mDeviceUpdateDialog?.isShowing == true && mOTAStatus != 5 && isUpgrade) {
                    ToastUtils.show(ResourceUtils.getString(R.string.tran_fail))
                    mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.device_update_fail))
                    mDeviceUpdateDialog?.reset()
                    reason = ResourceUtils.getString(R.string.device_update_fail)
                    showUpgradeFailedDialog()
                }
            }
        }
    }

    /**
     * 恢复正常连接
     */
    private fun normalView(){
        EventBus.getDefault().post(ConnectStatus(true))
    }


    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        blueDevice?.also {
            // 302 连接成功
            if (getDevice().address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    // 连接上了判断是否重置
                    foregroundConnect(blueDevice)
                } else {
                    LogUtils.d("蓝牙连接断开-- ${blueDevice.name}  ${blueDevice.address}")
                    blueDisconnect()
                }
                // Runs after both connect and disconnect of the current device, so a finished
                // upgrade is confirmed either way.
                checkOtaResult()
                return
            }
            // Events for other devices are ignored while btClient holds a connection.
            if (btClient.io?.isConnected == true){
                return
            }
            if (!isConnected) {
                if (getDevice().isConnected){
                    normalView()
                    checkOtaResult()
                }
            }
        }
    }

    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        // Once hasReset is set, connecting never triggers a reconnect check.
        if (hasReset) return
        //连接上了判断是不是重置 设备块
        if (ActivityUtils.getTopActivity() is Bts56InfoActivity) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        // During a shown upgrade, a reconnect resumes OTA instead of the normal connection.
        if (mDeviceUpdateDialog?.isShowing == true && isUpgrade) {
            otaConnect()
            return
        }
        checkedToConnect(blueDevice)
    }

    /**
     * 校验升级结果
     */
    private fun checkOtaResult() {
        // 升级成功
        if (mOTAStatus == 5) {
            // Success needs status 5, an active upgrade and a showing dialog. Resetting mOTAStatus
            // to 0 stops a repeat callback from showing success twice and keeps updateUpgradeView
            // from reporting failure.
            if (isUpgrade) {
                if (mDeviceUpdateDialog?.isShowing == true) {
                    isSuccess = true
                    isUpgrade = false
                    mOTAStatus = 0
                    dialogStatuSuccess()
                    return
                }
            }
        }
    }

    /**
     * 蓝牙连接
     * @param device BluetoothDevice
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("连接设备-- ${device.name}")

        // Jieli devices go through the BLE path instead of connect().
        if (PageUtil.isJieli(device.name)) {
            connectBts33(device)
            return
        }
        connect(device).observe(this, Observer {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {

                }

                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device)
                }
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- ${device.name}")
                    BlueToothReceiver.mDevices.add(device)
                    refreshData()
                }
            }
        })
    }

    // Bts33连接
    private fun connectBts33(device: BluetoothDevice) {
        // The BLE address is cached per classic address. An empty value starts a scan instead of a
        // direct connect.
        val bleAddress = SPUtils.getInstance().getString("ble_address" + device.address, "")
        val deviceName = device.name
        btClient.setDeviceName(deviceName)
        if (TextUtils.isEmpty(bleAddress)) {
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, bleAddress)
        }
    }

}
