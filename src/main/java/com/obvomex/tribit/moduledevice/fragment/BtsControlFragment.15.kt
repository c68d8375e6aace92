package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.ConnectedDeviceEvent
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@StabilityInferred(parameters = 0)
class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, OTAManager.OTAListener,
    DspManager.OtaListener, BtClient.DspListener {
    internal var isUserReconnect = false

    private var mOTAStatus = 1
    private var hasQueryState = false

    private var isFront = false

    private var filePathDsp = ""

    internal lateinit var btClient: BtClient
    internal lateinit var mViewModel: ViewModelDeviceBts
    internal lateinit var  mBinding: FragmentBtsControlBinding
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    private var reconnect = 3

    private var reason = ""

    private fun checkedToConnect(device: BluetoothDevice) {
        // The connecting flag is shared through PageUtil; a second connect is dropped while it is
        // set, except for "Tribit StormBox Max", which always gets through.
        if (PageUtil.isConnecting && device.name != "Tribit StormBox Max"){
            LogUtils.d("普通连接。。 中")
            return
        }
        // Cleared only by the observer below, on success or once retries run out.
        PageUtil.isConnecting = true
        LogUtils.d("普通连接。。")
        val name = device.name ?: "Unknown Device"
        // Jieli devices go over BLE, and only after the classic link exists; otherwise the user is
        // sent to system Bluetooth settings to pair.
        if (PageUtil.isJieli(name)) {
            if (btClient.isConnected(device.address)) {
                connectBts33(device)
                return
            }
            context?.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            return
        }
        LogUtils.d("普通连接 $name")
        connect(device)
            .observe(this) { state ->
                when (state) {
                    is BtConnection.BtConnectedState -> {
                        // Restore the retry budget so the next failure gets three attempts again.
                        reconnect = 3
                        LogUtils.d("普通连接成功")
                        DialogDefault.sysBlueDismiss()
                        BlueToothReceiver.mDevices.add(device)
                        EventBus.getDefault().post(SwitchDeviceEvent(device))
                        normalView()
                        btClient.deviceInfo(name)
                        PageUtil.isConnecting = false
                    }

                    is BtConnection.BtConnectingLoadingState -> Unit
                    is BtConnection.BtErrorConnectingState -> {
                        LogUtils.d("普通连接失败 $reconnect")
                        // Budget starts at 3: failures retry with 2, 1, then 0 left, and the
                        // fourth failure gives up with the system dialog.
                        if (reconnect > 0) {
                            reconnect--
                            DialogManager.showDialog(
                                DialogHelper.getDefaultLoadingDialog(context, false)
                                    .setLoadingText(ResourceUtils.getString(R.string.connect_tip))
                            )
                            lifecycleScope.launch { checkAndReconnect() }
                        } else {
                            blueDisconnect()
                            DialogDefault.showSysBlueDialog(mBinding.root.context,isUserReconnect)
                            PageUtil.isConnecting = false
                        }
                    }
                }
                lifecycleScope.launch { }

            }
    }

    private fun connectBts33(device: BluetoothDevice) {
        // The BLE MAC is cached per classic address; with none stored, scan using the classic
        // address instead of connecting directly.
        val macKey = "ble_address" + device.address
        val mac = SPUtils.getInstance().getString(macKey, "")
        btClient.setDeviceName(device.name ?: "Unknown Tribit Device")
        if (TextUtils.isEmpty(mac)) {
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, mac)
        }
    }

    /**
     * Each call starts a new connection flow, exposed as LiveData so it follows the fragment
     * lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    override fun onPause() {
        isFront = false
        super.onPause()
    }

    private fun checkBoard() {
        if (device.blueName == "Tribit StormBox Micro 2") {
            btClient.io?.send(Bts12Util.board_2)
        }
    }

    override fun onStop() {
        super.onStop()
        // Force the device state to be queried again when the fragment comes back.
        hasQueryState = false
    }



    internal var dspManager: DspManager? = null
    private var lastUpgrade: LastUpgradeInfo? = null
    private fun dspConnect() {
        // The DSP upgrade runs over BLE at an address derived from the classic one.
        val mac = UpdateUtils.bts52BleMac(device.address)
        if (device.blueName == "Tribit StormBox Blast 2") {
            btClient.setDspListener(this)

            // Start the DSP OTA only when the derived BLE address reports connected.
            btClient.bleConnected.observe(this) {
                if (it != null && it.deviceAddress == mac) {
                    dspOta()
                }
            }
            // Drop current links and wait 4 s before scanning, so the BLE scan starts after they
            // are closed.
            lifecycleScope.launch {
                btClient.closeConnections()
                delay(4000)
                btClient.bleScan(mac)
            }
        }
    }

    private fun dspOta() {
        // Repeated connected emissions reuse the running manager instead of restarting the
        // transfer.
        if (dspManager == null) {
            dspManager = DspManager(
                filePathDsp,
                File(filePathDsp).length(),
                btClient,
                this
            )
            // hasBt marks that another upgrade follows this DSP one.
            btClient.hasBt =(this.lastUpgrade!=null)

            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    // Incoming DSP data is handed to the manager on the main thread.
                    MainScope().launch { dspManager?.receiveDspData(data) }
                }
            })
        }
    }

    private var isDsp = false


    override fun onSuccess() {
        // Callbacks can come off the main thread; if the activity is gone, the result is dropped.
        activity?.runOnUiThread {
            isDsp = false
            dspManager?.release()
            dspManager = null
            btClient.clearReceiverDsp()
            // With a pending upgrade, the DSP stage was only the first step: continue through the
            // dialog instead of reporting success.
            if (lastUpgrade != null) {
                mDeviceUpdateDialog?.setDownloadUrlDsp("")
                mDeviceUpdateDialog?.titleUpdate()
                mDeviceUpdateDialog?.startUpdate()
                return@runOnUiThread
            }
            mOTAStatus = 5
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.reboot)
            BtsControlActivity.isSuccess = true
            BtsControlActivity.isUpgrade = false
            mOTAStatus = 0
            dialogStatuSuccess()

        }
    }

    override fun progress(pro: Int) {
        activity?.runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }


    override fun onError(res: String) {
        BtsControlActivity.isSuccess = false
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        dspManager?.abort()
        dspManager = null
        isDsp = false
        btClient.clearReceiverDsp()
        reason = if (TextUtils.isEmpty(res)) {
            ResourceUtils.getString(R.string.ota_error)
        } else {
            res
        }
        showUpgradeFailedDialog()
    }

    /**
     * Device busy: discard the manager and redo the close, wait and scan sequence.
     */
    override fun onBusy() {
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    private fun testDsp() {
        lifecycleScope.launch {
            delay(1000)
            mDeviceUpdateDialog?.setDownloadUrlDsp("")
            mDeviceUpdateDialog?.titleUpdate()
            delay(1000)
            BtsControlActivity.isSuccess = true
            dialogStatuSuccess()
        }
    }

    override fun onSendFail() {
        // Send failures count as errors only while an upgrade is running.
        if (BtsControlActivity.isUpgrade) onError("")
    }

    private fun checkOtaResult(isConnected: Boolean) {
        LogUtils.d("蓝牙断连-- $mOTAStatus ${BtsControlActivity.isUpgrade}  $isConnected")
        // Status 5 during an upgrade means this disconnect is the reboot after a successful
        // upgrade, not a link loss.
        if (mOTAStatus == 5 && BtsControlActivity.isUpgrade) {
            BtsControlActivity.isSuccess = true
            BtsControlActivity.isUpgrade = false
            mOTAStatus = 0
            dialogStatuSuccess()
            return
        }
        if (isConnected) {
            normalView()
            LogUtils.d("重连 1")
            checkAndReconnect()
            return
        }
        blueDisconnect()
        EventBus.getDefault().post(ConnectStatus(false))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceConnected(dev: ConnectedDeviceEvent){
        // Only reconnect when the event is for this fragment's device.
        if (dev.device?.address == device.address){
            LogUtils.d("BTS20N音箱重连")
            normalReconnect()
        }
    }
}
