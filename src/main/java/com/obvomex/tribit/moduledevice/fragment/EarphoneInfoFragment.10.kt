package com.obvomex.tribit.moduledevice.fragment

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
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import java.util.Arrays
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Receives raw headset frames, decodes them per model into info and the toggle icons, and drives
 * the firmware upload through the galvozo OtaManager, which sends its requests through
 * commManager.
 */
class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var mViewModel: ViewModelDeviceInfo
    private lateinit var mBinding: ActivityEarphoneInfoBinding
    private var otaMana: com.galvozo.fota.OtaManager? = null
    private var reason: String = ""
    private var version: Int = 10000
    private var upgradeState = 0
    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog
    lateinit var btClient: BtClient
    private var isSuccess = false
    private var isProtect = false
    private var info = InformationViewData()

    /**
     * Frames are handled only while DeviceControlActivity is on top and only for the address of
     * this fragment's device; all others are dropped.
     */
    fun onDataReceived(data: ReceiveData) {
        if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
            if (device.address == data.address) {
                LogUtils.d("接收数据 " + data.data.asList())
                info.bluetoothAddress = data.address
                info.type = 3
                if (data.name == "Tribit FlyBuds C3") {
                    // C3 frames shorter than 6 bytes, or with commands other than 0x27 and 0x28,
                    // change nothing.
                    if (data.data.size >= 6) {
                        val datum = Bth101Util.getReceive(data.data)
                        if (datum.command == 0x27.toByte() || datum.command == 0x28.toByte()) {
                            Bth101Util.parseBth101(datum, info)
                            // Payload index 13 sets game mode first; a payload[0] of 0x08 then
                            // sets it again from index 2, so that value wins.
                            if (datum.payload.size > 13) {
                                refreshGame(datum.payload[13].toInt())
                            }
                            if (datum.payload.size > 2) {
                                when (datum.payload[0]) {
                                    0x08.toByte() -> {
                                        refreshGame(datum.payload[2].toInt())
                                    }

                                    0x18.toByte() -> {
                                        refresh3d(datum.payload[2].toInt())
                                    }

                                    0x19.toByte() -> {
                                        refreshConnect(datum.payload[2].toInt())
                                    }

                                    0x09.toByte() -> {
                                        protectView(datum.payload[2].toInt())
                                    }

                                }
                            }
                            refreshView()
                            return
                        }
                    }

                } else {
                    // Empty frames are dropped here because every check below reads data[0].
                    if (data.data.isEmpty()) return
                    if (data.data[0] == 0x09.toByte() && data.data.size > 7) {
                        val data1 = data.data
                        var da = false
                        // size is a signed Byte, so a declared length above 0x7F is negative and
                        // the frame is parsed whole without splitting.
                        val size = data1[7]
                        // A frame longer than its declared size carries a second frame that is handled recursively
                        val receive = if (size > 0 && data1.size > size) {
                            da = true
                            Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(data1, size))
                        } else {
                            Btha2BlueUtil.getReceive(data1)
                        }
                        info.name = receive.name
                        if (info.name == "Tribit FlyBuds C1 Pro")
                            Btha2BlueUtil.parse(receive, info)
                        if (receive.command == 0x03.toByte()) {
                            refreshView()
                        }
                        // The bytes after the first frame go back through this method as a new
                        // ReceiveData, so the same address and top-activity checks apply to them
                        // again.
                        if (da) {
                            val receiveData = ReceiveData(
                                info.name, info.bluetoothAddress,
                                Btha2BlueUtil.spitData(data1, size)
                            )
                            onDataReceived(receiveData)
                        }
                    }
                    if (data.data[0] == 0xFF.toByte()) {
                        val receive = Bth95Util.getReceive(data.data)//FF:设置与查询回复
                        info.name = device.blueName
                        Bth95Util.parseBth95(receive, info)
                        // getOrNull gives null for frames of 7 bytes or fewer, so they update info
                        // but never redraw.
                        val command = data.data.getOrNull(7)
                        if (command == 0x30.toByte() || command == 0x31.toByte()) {
                            refreshView()
                        }
                    }

                    if (data.data[0] == 0x01.toByte()) {//92
                        // QuietPlus 81 frames are read with getReceive7, and its 0x4E payload
                        // carries game mode at index 5.
                        val receive = if (device.blueName == "Tribit QuietPlus 81") {
                            Bth92Util.getReceive7(data.data)
                        } else {
                            Bth92Util.getReceive(data.data)
                        }
                        if (receive.command == 0x4E.toByte()) {
                            info.name = device.blueName
                            when (device.blueName) {
                                "Tribit QuietPlus 81" -> {
                                    Bth92Util.parseBth78(receive, info)
                                    if (receive.payload.size > 5) {
                                        refreshGame(receive.payload[5].toInt())
                                    }
                                }

                                else -> {
                                    Bth92Util.parseBth92(receive, info)

                                }
                            }

                            refreshView()
                        } else if (receive.command == 0x69.toByte()) {//提示音
                            info.name = device.blueName
                            refreshVoic(Bth92Util.payloadToState(receive))
                        } else if (receive.command == 0x6D.toByte()) {
                            info.name = device.blueName
                            refreshGame(Bth92Util.payloadToState(receive))
                        } else if (receive.command == 0x6F.toByte()) {
                            info.name = device.blueName
                            protectView(Bth92Util.payloadToState(receive))
                        }
                    }


                    // Once a firmware version is known, every non-C3 frame pushes the firmware
                    // info to the UI thread, not only the version reply.
                    if (!TextUtils.isEmpty(info.fwVersion)) {//已获取版本号
                        info.hasBatteryData = true
                        activity?.runOnUiThread {
                            upDateFwInfo(info)
                        }
                    }

                    // A 10-byte frame starting with 0x00 in single mode triggers a reconnect after
                    // 100 ms; lifecycleScope drops it if the fragment is destroyed first.
                    if (data.data[0] == 0x00.toByte() && data.data.size == 10) {
                        val isSingle = UpdateUtils.isSingle()
                        if (isSingle) {
                            lifecycleScope.launch {
                                delay(100)
                                val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(
                                    getInfo().bluetoothAddress
                                )
                                checkedToConnect(remoteDevice)
                            }

                        }
                    }
                }
            }

        }
    }

    private var isConnectMore: Boolean = false
    private fun refreshConnect(state: Int) {
        // State is stored under a key suffixed with the device address, so each headset keeps its
        // own setting.
        SPUtils.getInstance().put("connect_more" + device.address, state)
        this.isConnectMore = state == 1
        LogUtils.d("多点连接 $isConnectMore")
        DateUtils.updateView(this.isConnectMore, mBinding.ivMore)
    }

    private var is3d: Boolean = false

    private fun refresh3d(s: Int) {
        SPUtils.getInstance().put("3d_mode" + device.address, s)
        this.is3d = s == 1
        LogUtils.d("空间音效 $is3d")
        DateUtils.updateView(this.is3d, mBinding.iv3d)
    }

    private fun refreshGame(s: Int) {
        SPUtils.getInstance().put("game_mode" + device.address, s)
        this.isGame = s == 1
        DateUtils.updateView(this.isGame, mBinding.ivGame)
    }

    private var isGame = false
    private var isVoice = true
    private fun refreshVoic(s: Int) {
        SPUtils.getInstance().put("voice_prompt" + device.address, s)
        // Any nonzero value counts as on here, while the other toggles need exactly 1.
        this.isVoice = s != 0
        DateUtils.updateView(this.isVoice, mBinding.ivVoice)
        // One prompt state drives both the voice and the key icon.
        DateUtils.updateView(this.isVoice, mBinding.ivKey)
    }

    private fun protectView(state: Int) {
        SPUtils.getInstance().put("protect_mode" + device.address, state)
        isProtect = state == 1
        DateUtils.updateView(isProtect, mBinding.ivProtect)
    }

    private fun refreshView() {
        // Nothing is drawn until both battery levels are known; with no firmware version yet, it
        // asks the device for one instead of drawing.
        if (TextUtils.isEmpty(info.left) || TextUtils.isEmpty(info.right)) return
        if (TextUtils.isEmpty(info.fwVersion)) {
            btClient.deviceVersion(device.blueName)
        } else {
            info.hasBatteryData = true
            activity?.runOnUiThread {
                updateData(info)
            }
        }

    }


    private fun updateData(data: InformationViewData) {
        LogUtils.d("更新设备信息 " + GsonUtils.toJson(data))
        if (data.hasBatteryData || data.hasComplementaryData()) {

            if (device.address == data.bluetoothAddress) {
                device.blueName = data.name
                // An empty battery level is stored as "-1".
                if (TextUtils.isEmpty(data.left)) {
                    device.left = "-1"
                } else {
                    device.left = data.left
                }
                if (TextUtils.isEmpty(data.right)) {
                    device.right = "-1"
                } else {
                    device.right = data.right
                }
                // Only C3 also keeps the raw version string in versionName; other models keep just
                // the number from versionView.
                version = DateUtils.versionView(data.fwVersion)
                if ("Tribit FlyBuds C3" == device.blueName) {
                    device.versionName = data.fwVersion
                }
                if (device.version != version.toString()) {
                    device.version = version.toString()
                }
            }
            batteryView()
        }

    }

    private var fileChecksum: ByteArray? = null
    private var fwChecksum: ByteArray? = null
    private fun readOtaFile(filePath: String) {
        val bytes: ByteArray
        try {
            bytes = FileUtils.readFile(filePath)// 读取文件
            otaMana?.setOtaData(bytes)// 将读取到的文件字节数组传递给蓝牙管理器进行 OTA 升级
        } catch (e: Exception) {// 捕获异常，记录错误日志
            reason = getString(R.string.get_file_failed)
            LogUtils.e(reason)
            isSuccess = false
            upgradeState = 0
            mViewModel.upgradeFailed.value =
                UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            otaMana = null
            return
        }

        fileChecksum = null
        // Files shorter than 60 bytes leave fileChecksum null, so checkFWChecksum returns false.
        if (bytes.size >= 60) {
            // 从 bytes 中提取第 59 到 56 字节作为文件校验和。
            fileChecksum = byteArrayOf(bytes[59], bytes[58], bytes[57], bytes[56])
            LogUtils.d("Current File Checksum：" + HexUtils.bytesToHex(fileChecksum!!))
        }
        checkFWChecksum()// 校验校验和

    }

    private fun checkFWChecksum(): Boolean {
        val result: Boolean
        // False unless both checksums are present and byte-for-byte equal.
        if (fwChecksum != null && fileChecksum != null) {
            result = Arrays.equals(fwChecksum, fileChecksum)
        } else {
            result = false
        }
        return result
    }

    private var commManager: DeviceCommManager? = null
    override fun sendRequest(request: Request) {
        // Requests are silently dropped while commManager is null.
        commManager?.sendRequest(request)
    }

    override fun sendRequest(request: Request, requestCallback: DeviceCommManager.RequestCallback) {
        commManager?.sendRequest(request, requestCallback)
    }
    override fun onOtaAllowUpdate(allowed: Boolean) {
        if (allowed) {
            // commManager must be set before an allowed reply arrives, otaherwise this throws;
            // packets are sized to its maximum payload.
            otaMana?.setPacketSize(commManager!!.maxPayloadSize)
        } else {
            isSuccess = false
            upgradeState = 0
            reason = ResourceUtils.getString(R.string.get_update_failed)
            mViewModel.upgradeFailed.value =
                UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
            otaMana = null
        }
    }

    override fun onOtaStart() {
        LogUtils.d("ota开始")
    }

    override fun onOtaProgress(progress: Int) {
        activity?.runOnUiThread {
            // Progress that arrives before the dialog is created is not shown.
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(progress)
            }
        }
    }

    override fun onOtaFinish() {
        activity?.runOnUiThread {
            // upgradeState is 4 after a finished upload and is reset to 0 on every failure path.
            upgradeState = 4
            mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.successfully_updated)
            otaMana = null
        }
    }

    override fun onOtaPause() {
        LogUtils.d("ota暂停")
    }


}
