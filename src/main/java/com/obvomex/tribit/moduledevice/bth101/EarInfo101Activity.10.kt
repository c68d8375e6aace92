package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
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
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.abe.Utils
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.Arrays

class EarInfo101Activity: BaseActivity(),
    DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener, ProgressListener,
    ConnectCallback, OtaManager.OtaListener, View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    private var is3d = false
    private var isGame = false

    private var isConnectMore = false

    private var isVoice = true

    private var upgradeState = UPGRADE_OTA_STATUS_IDLE

    private var isSuccess = false

    private var reason = ""
    private var version = 10000

    private var info = InformationViewData()

    private var otaMana: com.galvozo.fota.OtaManager? = null

    private var fileChecksum: ByteArray? = null

    private lateinit var mViewModel: ViewModelDeviceInfo

    private lateinit var mBinding: ActivityEarphoneInfoNewBinding

    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    private var fwChecksum: ByteArray? = null


    private fun refreshGame(check: Int) {
        SPUtils.getInstance().put("game_mode"+device.address , check)
        // The setting is saved per device address. Only a value of 1 (off) sets the flag.
        isGame = check == off
        DateUtils.updateView1(isGame, mBinding.ivGame )

    }

    private fun refresh3d(check: Int) {
        SPUtils.getInstance().put("3d_mode"+device.address , check)
        is3d = check == off
        LogUtils.d("空间音效 $is3d")

        DateUtils.updateView1(is3d, mBinding.iv3d )

    }

    private fun refreshConnect(check: Int) {
        SPUtils.getInstance().put("connect_more"+device.address , check)
        isConnectMore = check == off
        LogUtils.d("多点连接 $isConnectMore")

        DateUtils.updateView1(isConnectMore, mBinding.ivMore )

    }

    private lateinit var btClient: BtClient

    private fun refreshVoic(check: Int) {
        SPUtils.getInstance().put("voice_prompt"+device.address , check)
        // Any value other than 0 (ne) turns voice prompts on, and both icons follow it.
        isVoice = check != ne
        DateUtils.updateView1(isVoice, mBinding.ivVoice)

        DateUtils.updateView1(isVoice, mBinding.ivKey)

    }

    private fun refreshView() {
        // Data is used only when both battery values are present. If the firmware version is still
        // missing, it is requested and the UI waits.
        if(!info.left.isNullOrEmpty() && !info.right.isNullOrEmpty()) {

            if(info.fwVersion.isNullOrEmpty()) {

                btClient.deviceVersion(device.blueName)

            }else{
                // This flag makes updateData accept the data.
                info.hasBatteryData = true
                runOnUiThread{
                    updateData(info)}
            }
        }

    }

    private fun updateData(data: InformationViewData) {
        LogUtils.d("更新设备信息 ${GsonUtils.toJson(data)}")
        if(data.hasBatteryData || data.hasComplementaryData()) {
            // Data reported for any other address only refreshes the battery view.
            if (device.address == data.bluetoothAddress) {
                device.blueName = data.name
                // An empty battery value is stored as "-1".
                device.left = if (data.left.isNullOrEmpty()) "-1" else data.left
                device.right = if (data.right.isNullOrEmpty()) "-1" else data.right
                version = DateUtils.versionView(data.fwVersion)
                // versionName is kept only for this device name.
                if(device.blueName == "Tribit FlyBuds C3"){
                    device.versionName = data.fwVersion
                }
                // The version is stored as the decimal text of the parsed number.
                if(device.version != "$version") {
                    device.version = "$version"
                }

            }
            batteryView()
        }
    }

    //读取文件异常要记录
    private fun readOtaFile(filePath: String) {
        val data = try {
            val bytes = FileUtils.readFile(filePath)
            otaMana?.setOtaData(bytes)
            bytes
        } catch (e: Exception) {
            // The error text is logged and also kept as the failure reason.
            LogUtils.e(getString(R.string.read_file_error).also { reason = it })
            isSuccess = false
            upgradeState = UPGRADE_OTA_STATUS_IDLE
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            // Each failure or finish drops the manager so the next upgrade starts with a new one.
            otaMana = null

            return
        }
        // Cleared first so that a checksum from an earlier file is never compared against this
        // one.
        fileChecksum = null
        // The checksum is bytes 56 to 59 of the file in reverse order. For example, if bytes
        // 56..59 are 11 22 33 44, then fileChecksum is 44 33 22 11. Files shorter than 60 bytes
        // leave it null.
        if (data.size >= 60) {
            fileChecksum =
                byteArrayOf(data[59], data[58], data[57], data[56])
            LogUtils.d("Current File Checksum：${HexUtils.bytesToHex(fileChecksum)}")
        }
        this.checkFWChecksum()
    }

    private fun checkFWChecksum(): Boolean {
        // Both checksums must be known. If either is null the result is false, not a match.
        if ((fwChecksum != null) && (fileChecksum != null)) {
            return Arrays.equals(fwChecksum, fileChecksum)
        }
        return false
    }
    private var commManager: DeviceCommManager? = null

    override fun sendRequest(request: Request) {
        commManager?.sendRequest(request)
    }


    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }
    override fun onOtaAllowUpdate(allowed: Boolean) {
        if (!allowed) {
            isSuccess = false
            upgradeState = UPGRADE_OTA_STATUS_IDLE
            reason = ResourceUtils.getString(R.string.err_bin_verify)
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            otaMana = null

            return
        }
        // Packets are sized to the link payload only after the device allows the update.
        // commManager must be non-null here, or this throws.
        otaMana?.setPacketSize(commManager!!.getMaxPayloadSize())
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")

    }

    override fun onOtaProgress(progress: Int) {
        runOnUiThread {
            // Progress can arrive before the dialog has been created.
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(progress)
            }
        }
    }

    override fun onOtaFinish() {
        // The state is set on the UI thread so it is in place before observers see success.
        runOnUiThread{
            upgradeState = UPGRADE_OTA_STATUS_COMPLETED
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrade_success)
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
        upgradeState = UPGRADE_OTA_STATUS_IDLE
        reason = Utils.showErrorDescription(errorCode)
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaMana = null
    }

    override fun initParams(bundle: Bundle?) {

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

    companion object {
        private const val UPGRADE_OTA_STATUS_IDLE = 0

        private const val UPGRADE_OTA_STATUS_COMPLETED = 4
        private const val ne = 0
        private const val off = 1
    }

}
