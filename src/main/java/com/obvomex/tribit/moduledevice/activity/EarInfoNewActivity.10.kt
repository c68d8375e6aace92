package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.galvozo.devicemanager.DeviceCommManager
import com.galvozo.devicemanager.cmd.Request
import com.galvozo.utils.FileUtils
import com.galvozo.utils.HexUtils
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener , com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceInfo
    var commManager: DeviceCommManager? = null
    var version : Int = 10000
    val info = InformationViewData()
    lateinit var btClient: BtClient
    var otaMana: com.galvozo.fota.OtaManager? = null
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    var upgradeState = 0
    var isSuccess = false
    var reason = ""

    var is3d = false
    var isProtect = false
    var isGame = false
    var isConnectMore = false
    var isVoice = true

    fun onDataReceived(receive: ReceiveData) {
        // Packets are ignored unless this screen is in front and the packet comes from the device
        // it shows.
        if (ActivityUtils.getTopActivity() !is EarInfoNewActivity) return
        if (device.address != receive.address) return
        LogUtils.d("接收数据 ${receive.data.asList()}")
        info.bluetoothAddress = receive.address
        info.type = 3
        if (receive.name == "Tribit FlyBuds C3") {
            // C3 frames shorter than 6 bytes are dropped. Only command 39 carries state.
            if (receive.data.size >= 6) {
                val bean = Bth101Util.getReceive(receive.data)
                if (bean.command == 39) {
                    Bth101Util.parseBth101(bean, info)
                    // Game mode is read only when the payload reaches index 13.
                    if (bean.payload.size > 13) refreshGame(bean.payload[13].toInt())
                    // payload[0] says which setting payload[2] reports: 9 is protect, 24 is 3D
                    // audio, 25 is multipoint.
                    when (bean.payload[0]) {
                        9.toByte() -> protectView(bean.payload[2].toInt())
                        24.toByte() -> refresh3d(bean.payload[2].toInt())
                        25.toByte() -> refreshConnect(bean.payload[2].toInt())
                    }
                    refreshView()
                }
            }
        } else {
            when (receive.data[0]) {
                (-1).toByte() -> {
                    val bean = Bth95Util.getReceive(receive.data)
                    info.name = device.blueName
                    Bth95Util.parseBth95(bean, info)
                    // A view refresh follows only when byte 7 is 0x30 or 0x31.
                    when (receive.data[7]) {
                        0x30.toByte(), 0x31.toByte() -> {
                            refreshView()
                        }
                    }
                }
                0x01.toByte() -> {
                    // QuietPlus 81 uses its own frame layout and parser, and carries game mode at
                    // payload[5].
                    val bean = if (device.blueName == "Tribit QuietPlus 81") {
                        Bth92Util.getReceive7(receive.data)
                    } else {
                        Bth92Util.getReceive(receive.data)
                    }
                    if (bean.command == 78) {
                        info.name = device.blueName
                        if (device.blueName == "Tribit QuietPlus 81") {
                            Bth92Util.parseBth78(bean, info)
                            refreshGame(bean.payload[5].toInt() )
                        } else {
                            Bth92Util.parseBth92(bean, info)
                        }
                        refreshView()
                    } else if (bean.command == 105) {
                        info.name = device.blueName
                        val vStatus = Bth92Util.payloadToState(bean)
                        refreshVoic(vStatus)
                    } else if (bean.command == 109) {
                        info.name = device.blueName
                        val gStatus = Bth92Util.payloadToState(bean)
                        refreshGame(gStatus)
                    } else if (bean.command == 111) {
                        info.name = device.blueName
                        val pStatus = Bth92Util.payloadToState(bean)
                        protectView( pStatus)
                    }
                }
                0x09.toByte() -> {
                    val tryFirst = receive.data[7]
                    val backData: BlueData
                    var canSpit = false
                    // data[7] gives the length of the first packet. If the buffer holds more bytes
                    // than that, only that first packet is parsed here.
                    if (receive.data.size > tryFirst) {
                        backData = Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(receive.data, tryFirst))
                        canSpit = true
                    } else backData = Btha2BlueUtil.getReceive(receive.data)
                    info.name = backData.name
                    if (backData.name == "Tribit FlyBuds C1 Pro") Btha2BlueUtil.parse(backData, info)
                    when(backData.command){
                        3->{
                            refreshView()
                        }

                    }
                    // 循环解压合过的包
                    if (canSpit) {
                        // The remainder after the first sub-packet is fed back through this
                        // method, so every packet merged into one read is handled in turn. The
                        // name passed along is the one parsed from the first packet.
                        onDataReceived(ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(receive.data,tryFirst)))
                    }
                }
            }
            // Firmware info is pushed on every packet once a version is known, not only when this
            // packet set it.
            if (!TextUtils.isEmpty(info.fwVersion)) {
                info.hasBatteryData = true
                runOnUiThread { upDateFwInfo(info) }
            }
            // 单发设备连接状况
            if (receive.data[0] == 0x00.toByte() && receive.data.size == 10) {
                if (UpdateUtils.isSingle()) {
                    lifecycleScope.launch {
                        delay(100)
                        val remoteDevice =
                            btClient.bluetoothAdapter.getRemoteDevice(info.bluetoothAddress)
                        checkedToConnect(remoteDevice)
                    }
                }
            }
        }
    }

    fun protectView(pStatus: Int) {
        SPUtils.getInstance().put("protect_mode" + device.address, pStatus)
        // Each setting is stored per device, keyed by prefix plus address. Only the value 1 counts
        // as on.
        isProtect = pStatus == 0x01
        DateUtils.updateView1(isProtect,mBinding.ivProtect)
    }

    fun refreshGame(gStatus: Int) {
        SPUtils.getInstance().put("game_mode" + device.address, gStatus)
        isGame = gStatus == 0x01
        DateUtils.updateView1(isGame,mBinding.ivGame)
    }

    fun refreshConnect(gStatus: Int) {
        SPUtils.getInstance().put("connect_more" + device.address, gStatus)
        isConnectMore = gStatus == 0x01
        LogUtils.d("多点连接 $isConnectMore")
        DateUtils.updateView1(isConnectMore,mBinding.ivMore)
    }

    fun refreshVoic(gStatus: Int) {
        SPUtils.getInstance().put("voice_prompt" + device.address, gStatus)
        // Any nonzero value turns voice prompts on. One flag drives both the voice and key icons.
        isVoice = gStatus != 0x00
        DateUtils.updateView1(isVoice,mBinding.ivVoice)
        DateUtils.updateView1(isVoice,mBinding.ivKey)
    }

    private fun refresh3d(gStatus: Int) {
        SPUtils.getInstance().put("3d_mode" + device.address, gStatus)
        is3d = gStatus == 0x01
        LogUtils.d("空间音效 $is3d")
        DateUtils.updateView1(is3d,mBinding.iv3d)
    }

    /**
     * Nothing is shown until both battery levels are known. Without a firmware version, a version
     * request is sent and the view waits for the reply.
     */
    private fun refreshView() {
        if (TextUtils.isEmpty(info.left)) return
        if (TextUtils.isEmpty(info.right)) return
        if (TextUtils.isEmpty(info.fwVersion)) {
            btClient.deviceVersion(device.blueName)
        } else {
            info.hasBatteryData = true
            runOnUiThread { kotlin.run { updateData(info) } }
        }
    }

    private fun updateData(data: InformationViewData) {
        LogUtils.d("更新设备信息 " + GsonUtils.toJson(data))
        if (!data.hasBatteryData && !data.hasComplementaryData()) return
        if (device.address == data.bluetoothAddress) {
            device.blueName = data.name
            // A missing battery level is stored as "-1".
            if (TextUtils.isEmpty(data.left)) device.left = "-1"
            else device.left = data.left
            if (TextUtils.isEmpty(data.right)) device.right = "-1"
            else device.right = data.right
            version = DateUtils.versionView(data.fwVersion)
            // Only the C3 keeps the raw firmware string as its version name.
            if ("Tribit FlyBuds C3" == device.blueName) device.versionName =
                data.fwVersion
            if (device.version != version.toString()) {
                device.version = version.toString()
            }
        }
        batteryView()
    }

    fun readOtaFile(filePath: String) {
        val otaData: ByteArray
        try {
            otaData = FileUtils.readFile(filePath)
            otaMana?.setOtaData(otaData)
        } catch (e: Exception) {
            reason = getString(2131887201)
            LogUtils.e(reason)
            isSuccess = false
            upgradeState = 0
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR )
            otaMana = null
            return
        }
        // 文件的FW_CHECKSUM位于第56~59字节，按倒序取出
        fileChecksum = null
        var chunkSize = 60
        if (otaData.size >= chunkSize) {
            // If bytes 56..59 are 0xA1 0xB2 0xC3 0xD4, fileChecksum becomes 0xD4 0xC3 0xB2 0xA1.
            fileChecksum =
                byteArrayOf(otaData[chunkSize - 1], otaData[chunkSize - 2], otaData[chunkSize - 3], otaData[chunkSize - 4])
            LogUtils.d("Current File Checksum：" + HexUtils.bytesToHex(fileChecksum ))
        }
        checkFWChecksum()
    }

    var fwChecksum: ByteArray? = null
    var fileChecksum: ByteArray? = null
    /**
     * Returns false until both the device checksum and the file checksum are known. Arrays are
     * compared by content, not by reference.
     */
    fun checkFWChecksum(): Boolean {
        if (fwChecksum != null && fileChecksum != null) {
            return fwChecksum.contentEquals(fileChecksum)
        }
        return false
    }

    override fun sendRequest(request: Request) {
        commManager?.sendRequest(request)
    }

    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }

    override fun onOtaAllowUpdate(allowed: Boolean) {
        // On a refusal, the state is reset and the manager is dropped, so a later upgrade needs a
        // new OtaManager.
        if (allowed) otaMana?.setPacketSize(commManager!!.maxPayloadSize)
        else {
            isSuccess = false
            upgradeState = 0
            reason = ResourceUtils.getString(2131887192)
            mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR )
            otaMana = null
        }
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")
    }

    override fun onOtaProgress(progress: Int) {
        runOnUiThread {
            // Progress can arrive before the dialog is created. Without this check, reading the
            // lateinit field would throw.
            if (::mDeviceUpdateDialog.isInitialized) mDeviceUpdateDialog.setUploadProgress(progress)
        }
    }

    override fun onOtaFinish() {
        runOnUiThread {
            // State and view-model values change on the UI thread. otaMana is cleared so a
            // finished session is never reused.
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
}
