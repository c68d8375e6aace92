package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.devicemanager.cmd.Request
import com.galvozo.utils.FileUtils
import com.galvozo.utils.HexUtils
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.abe.Utils
import com.obvomex.tribit.utils.QueryBattert
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.Arrays
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarbudsFragment : BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {


    private var fileChecksum: ByteArray? = null

    private var otaMana: com.galvozo.fota.OtaManager? = null

    private var a2Handler: OtaHandler? = null

    private var isUpgrade = false

    private var isSuccess = false

    private var fwChecksum: ByteArray? = null

    private var reason = ""

    private var upgradeState = 0

    lateinit var btClient: BtClient

    lateinit var mViewModel: ViewModelDeviceInfo

    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    var filePath = ""

    private var mSppConnector: SppConnector? = null

    override fun onReceive(data: ByteArray?) {
        // Incoming data is dropped when no OTA handler exists.
        a2Handler?.onReceive(data)
    }

    private fun startOta() {
        // Without an attached activity no handler is created, and later a2Handler calls do
        // nothing.
        a2Handler = activity?.mainLooper?.let { OtaHandler(it, mSppConnector, filePath,device.name,device.address) }
        a2Handler?.setListener(this)
        LogUtils.d("clearAllBreakPointInfo frag")
        a2Handler?.clearAllBreakPointInfo()
    }

    fun initSpp(){
        mSppConnector = SppConnector.getConnector()
    }


    private fun a2UpgradleFailed() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.disconnect()
    }

    /**
     * Unlike a2UpgradleFailed, this also unregisters the connect callback and starts a normal
     * reconnect.
     */
    private fun a2CancelUpgreade() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.disconnect()
        mSppConnector?.removeConnectCallback(this)
        normalReconnect()
    }




    // Polls the battery level once a second while the fragment is visible and the device is connected
    private fun queryBattery() {
        lifecycleScope.launch {
            val additionDataUseCase = QueryBattert.getInstance()

            delay(1000)

            // Runs until lifecycleScope is cancelled. Ticks are skipped while paused, hidden,
            // upgrading, or when the connected thread belongs to another device.
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED && !isHidden
                ) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address) && !isUpgrade
                    ) {
                        if (btClient.mConnectedThread?.address == device.address) {
                            btClient.queryBattery(device.blueName)
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    private var commManager: DeviceCommManager? = null

    private fun readOtaFile(filePath: String) {
        val otaData: ByteArray
        try {
            otaData = FileUtils.readFile(filePath)
            otaMana?.setOtaData(otaData)
        } catch (e: Exception) {
            LogUtils.e(getString(2131887201).apply {
                reason = this
            })
            isSuccess = false
            upgradeState = 0
            // Same failure path as onOtaError: state reset, failure reported, manager dropped.
            mViewModel.upgradeFailed.value = UpgradeFail(
                UpgradeErrorStatus.UPGRADE_PROCESS_ERROR
            )
            otaMana = null
            return
        }
        fileChecksum = null
        // Files shorter than 60 bytes leave fileChecksum null, so checkFWChecksum() then returns
        // false.
        if (otaData.size >= 0x3C) {
            // The file checksum sits in bytes 56..59, read in reverse order
            fileChecksum = byteArrayOf(
                otaData[0x3C - 1],
                otaData[0x3C - 2],
                otaData[0x3C - 3],
                otaData[0x3C - 4]
            )
            LogUtils.d("Current File Checksum：" + HexUtils.bytesToHex(fileChecksum!!))
        }
        checkFWChecksum()
    }

    /**
     * True only when both checksums are known and hold equal bytes; a missing one counts as a
     * mismatch.
     */
    private fun checkFWChecksum(): Boolean {
        if (fwChecksum != null && fileChecksum != null) {
            // Arrays.equals compares contents, not references.
            return Arrays.equals(fwChecksum, fileChecksum)
        }
        return false
    }

    override fun sendRequest(request: Request) {
        // Requests are silently dropped while commManager is null.
        commManager?.sendRequest(request)
    }

    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }

    override fun onOtaAllowUpdate(allowed: Boolean) {
        if (allowed) {
            // commManager must be set before the device allows the update, or this throws. Packets
            // are sized to the link's maximum payload.
            otaMana?.setPacketSize(commManager!!.maxPayloadSize)

        } else {
            isSuccess = false
            upgradeState = 0
            // The reason is stored before upgradeFailed is set, so observers reacting to the
            // failure can read it.
            reason = ResourceUtils.getString(2131887192)
            mViewModel.upgradeFailed.value = UpgradeFail(
                UpgradeErrorStatus.UPGRADE_PROCESS_ERROR
            )
            // Dropping the manager turns later otaMana?.calls into no-ops until a new upgrade
            // creates one.
            otaMana = null
        }
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")
    }

    override fun onOtaProgress(progress: Int) {
        // Progress may arrive off the main thread, and the dialog may not be created yet.
        activity?.runOnUiThread {
            if (this::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(progress)
            }
        }
    }

    override fun onOtaFinish() {
        // The success state and manager reset are applied on the UI thread.
        activity?.runOnUiThread {
            upgradeState = 4
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(2131887684)
            otaMana = null
        }
    }

    override fun onOtaPause() {
        LogUtils.d("ota暂停")
    }

    override fun onOtaContinue() {
        LogUtils.d("ota继续")
    }

    override fun onOtaError(errorCode: Int) {
        isSuccess = false
        upgradeState = 0
        reason = Utils.showErrorDescription(errorCode)
        mViewModel.upgradeFailed.value = UpgradeFail(
            UpgradeErrorStatus.UPGRADE_PROCESS_ERROR
        )
        otaMana = null
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onBusy() {
    }

    override fun onDismiss() {
    }

    override fun onDisconnected() {
    }

    fun onBluetoothRemoved() {
    }

}
