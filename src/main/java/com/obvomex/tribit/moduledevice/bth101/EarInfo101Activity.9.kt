package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BlueToothReceiver.Companion.mDevices
import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EarInfo101Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener,
    ProgressListener, ConnectCallback, OtaManager.OtaListener, View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {
    @JvmField
    var otaManager: OtaManager? = null

    lateinit var btClient: BtClient

    lateinit var mBinding: ActivityEarphoneInfoNewBinding

    lateinit var mViewModel: ViewModelDeviceInfo

    @JvmField
    var filePath = ""

    @JvmField
    var upgradeState = 0

    @JvmField
    var isProtect = false

    @JvmField
    var isUpgrade = false

    @JvmField
    var mSppConnector: SppConnector? = null

    @JvmField
    var a2Handler: OtaHandler? = null

    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    @JvmField
    var info: InformationViewData = InformationViewData()

    @JvmField
    var reconnect = 3

    @JvmField
    var hasReset = false

    // Bond retries left after the bond to the earphone is removed
    @JvmField
    var reCreateBond = 1

    companion object {
        /**
         * Handles a bond state change of the earphone.
         */
        fun obseverBondHandler(activity: EarInfo101Activity, event: BondStateEvent?) {
            // Bond events are ignored unless this activity is on top and no reset is flagged.
            if (ActivityUtils.getTopActivity() is EarInfo101Activity) {
                if (!activity.hasReset && event != null) {
                    LogUtils.d("设备配对连接--- ${event.bluetoothDevice?.address} ${event.state}")
                    when (event.state) {
                        BluetoothDevice.BOND_BONDED -> {
                            activity.reCreateBond = 1
                            event.bluetoothDevice?.let { device ->
                                mDevices.add(device)
                                if (!TextUtils.isEmpty(event.bluetoothDevice?.name)) {
                                    when (event.bluetoothDevice?.name) {
                                        "FlyBuds 3", "Tribit QuietPlus 81",
                                        "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3",
                                        "Tribit FlyBuds C1 Pro", "Tribit OpenGo",
                                        "LE_Tribit OpenGo", "Tribit SolarBuds C2",
                                        "Tribit MoveBuds H1" -> {
                                            activity.checkedToConnect(device)
                                        }
                                    }
                                }
                            }
                        }

                        BluetoothDevice.BOND_NONE -> {
                            if (!TextUtils.isEmpty(event.bluetoothDevice?.name)) {
                                activity.lifecycleScope.launch {
                                    obseverBondConnected(event)
                                }
                            }
                            when {
                                // After a bond is lost, bonding is tried again only while retries
                                // remain. A later BOND_BONDED sets the count back to 1.
                                activity.reCreateBond > 0 -> {
                                    activity.reCreateBond--
                                    event.bluetoothDevice?.createBond()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接。。")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                }

                is BtConnection.BtErrorConnectingState -> {
                    // A failed connection is retried up to three times, and only while this
                    // activity is on top. When the retries run out, the device is forgotten and
                    // Bluetooth is disconnected.
                    if (reconnect > 0 && ActivityUtils.getTopActivity() is EarInfo101Activity) {
                        reconnect--
                        normalReconnect()
                    } else {
                        LogUtils.d("普通连接失败 ")
                        mDevices.remove(device)
                        blueDisconnect()
                    }
                }

                is BtConnection.BtConnectedState -> {
                    // A successful connection gives back all three retries.
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    mDevices.add(device)
                    normalView()
                    deviceInfo()
                    // QuietPlus 81 gets an extra setup step after every successful connection.
                    if ("Tribit QuietPlus 81" == device.name) {
                        lifecycleScope.launch {
                            quietPlusConnectedSetup(this@EarInfo101Activity)
                        }
                    }
                }
            }
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * upgradeState becomes 4 after a completed upgrade and goes back to 0 on failure.
     */
    override fun onSuccess() {
        upgradeState = 4
        btClient.closeConnections()
        mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrd_success)
        otaManager = null
        btClient.clearReceiver()
    }

    override fun progress(pro: Int) {
        // Progress can arrive before the dialog is created, so the lateinit field is checked on
        // the UI thread first.
        runOnUiThread {
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(pro)
            }
        }
    }

    override fun onError() {
        upgradeState = 0
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaManager = null
        btClient.clearReceiver()
    }

    override fun otaResult(isSuccess: Boolean) {
        LogUtils.e("OTA升级 $isSuccess")
        // The result is posted on the UI thread because LiveData.value may only be set from the
        // main thread.
        runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.upgrd_success)
                a2Handler = null
            } else {
                upgradeState = 0
                mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
                a2CancelUpgreade()
            }
        }
    }

    /**
     * Connection events go to an existing handler first. The first connect with no handler only
     * creates one, so that handler never sees the event that created it.
     */
    override fun onConnectionStateChanged(connected: Boolean) {
        a2Handler?.onConnectionStateChanged(connected)
        if (connected && a2Handler == null) {
            startOta()
        }
    }

    override fun onReceive(data: ByteArray?) {
        if (data != null) {
            a2Handler?.onReceive(data)
        }
    }

    private fun startOta() {
        a2Handler = mainLooper?.let {
            OtaHandler(it, mSppConnector, filePath, device.name, device.address)
        }
        a2Handler?.apply {
            setListener(this@EarInfo101Activity)
        }
        LogUtils.d("clearAllBreakPointInfo activity")
        // Runs after the listener is set, so the handler is fully set up before its state is
        // cleared.
        a2Handler?.clearAllBreakPointInfo()
    }

    fun initSpp() {
        mSppConnector = SppConnector.getConnector()
    }

    /**
     * The handler is dropped and the connect callback removed before disconnecting, so this
     * activity is no longer registered when the SPP link drops. Normal reconnection then starts.
     */
    private fun a2CancelUpgreade() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.removeConnectCallback(this)
        mSppConnector?.disconnect()
        normalReconnect()
    }

    private fun normalReconnect() {
        // A connection is attempted only while the device is still bonded. Otherwise nothing
        // happens, and the retry already used is not given back.
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() is EarInfo101Activity) {
            // Packets from any other address are ignored.
            if (device.address == receive.address) {
                LogUtils.d("接收数据 ${receive.data.asList()}")
                info.apply {
                    bluetoothAddress = receive.address
                    type = 3
                }
                if (receive.name == "Tribit FlyBuds C3") {
                    val data = receive.data
                    // C3 frames shorter than 6 bytes are dropped before parsing, and only command
                    // 39 updates the state.
                    if (data.size >= 6) {
                        val receive = Bth101Util.getReceive(receive.data)
                        if (receive.command.toInt() == 39) {
                            Bth101Util.parseBth101(receive, info)

                            // Each payload index is read only after its size check, so short
                            // payloads skip that setting instead of failing.
                            if (receive.payload.size > 13) {
                                refreshGame(receive.payload[13].toInt())
                            }

                            if (receive.payload.size > 2) {
                                // Payload byte 0 selects which setting byte 2 belongs to.
                                when (receive.payload[0].toInt()) {
                                    25 -> {
                                        refreshConnect(receive.payload[2].toInt())
                                    }

                                    24 -> {
                                        refresh3d(receive.payload[2].toInt())
                                    }

                                    9 -> {
                                        protectView(receive.payload[2].toInt())
                                    }
                                }
                            }
                            refreshView()
                        }

                    }
                } else {

                    val data = receive.data
                    // Returns early on an empty packet, since every branch below reads data[0].
                    if (data.isEmpty()) {
                        return
                    }
                    // Frames starting with 9 carry their length in byte 7. Because the byte is
                    // signed, only lengths 1 to 127 pass the check, so a packet longer than that
                    // length is treated as several frames.
                    if (data.size > 7 && data[0] == 9.toByte() && data[7] > 0) {
                        val length = data[7].toInt()
                        // A packet may hold more than one frame; the rest is handled afterwards
                        var hasNext = false
                        // Example: a 20-byte packet whose byte 7 is 12 has its first 12 bytes
                        // parsed here, and the bytes from spitData go through the recursive call
                        // below.
                        val receive = if (data.size > length) {
                            hasNext = true
                            Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(data, length))
                        } else {
                            Btha2BlueUtil.getReceive(data)
                        }

                        info.name = receive.name
                        if (receive.name == "Tribit FlyBuds C1 Pro") {
                            Btha2BlueUtil.parse(receive, info)
                        }
                        if (receive.command.toInt() == 3) {
                            refreshView()
                        }
                        if (hasNext) {
                            // The recursive call passes the check on device.address because
                            // info.bluetoothAddress was just set from this packet's address.
                            onDataReceived(
                                ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(data, length))
                            )
                        }
                    }

                    if (data[0] == 255.toByte()) {
                        val response: BlueData = Bth95Util.getReceive(data)
                        info.name = device.blueName
                        Bth95Util.parseBth95(response, info)
                        // Only replies whose byte 7 is 48 or 49 refresh the view. The size check
                        // keeps index 7 in range.
                        if (data.size > 7 && (data[7] == 48.toByte() || data[7] == 49.toByte())) {
                            refreshView()
                        }
                    }

                    if (data[0] == 1.toByte()) {
                        val bth95Response: BlueData
                        // QuietPlus 81 replies are decoded with getReceive7, and all other models
                        // with getReceive.
                        if (device.blueName == "Tribit QuietPlus 81") {
                            bth95Response = Bth92Util.getReceive7(data)
                        } else {
                            bth95Response = Bth92Util.getReceive(data)
                        }
                        if (bth95Response.command.toInt() == 78) {
                            info.name = device.blueName
                            if (device.blueName == "Tribit QuietPlus 81") {
                                Bth92Util.parseBth78(bth95Response, info)
                                // For QuietPlus 81 the game state is read from payload byte 5,
                                // only when the payload is long enough.
                                if (bth95Response.payload.size > 5) {
                                    refreshGame(bth95Response.payload[5].toInt())
                                }
                            } else {
                                Bth92Util.parseBth92(bth95Response, info)
                            }
                            refreshView()
                        } else if (bth95Response.command.toInt() == 105) {
                            info.name = device.blueName
                            refreshVoic(Bth92Util.payloadToState(bth95Response))
                        } else if (bth95Response.command.toInt() == 109) {
                            info.name = device.blueName
                            refreshGame(Bth92Util.payloadToState(bth95Response))
                        } else if (bth95Response.command.toInt() == 111) {
                            info.name = device.blueName
                            protectView(Bth92Util.payloadToState(bth95Response))
                        }
                    }

                    // Once a firmware version is known, every later packet marks battery data as
                    // present and pushes the firmware info to the UI.
                    if (!TextUtils.isEmpty(info.fwVersion)) {
                        info.hasBatteryData = true
                        // Show the firmware information on the UI thread
                        runOnUiThread {
                            info?.let {
                                upDateFwInfo(it)
                            }
                        }
                    }
                    // A 10-byte frame starting with 0 on a single earbud: reconnect after a short delay
                    if (data[0] == 0x00.toByte() && data.size == 10) {
                        if (UpdateUtils.isSingle()) {
                            lifecycleScope.launch {
                                delay(100)
                                val remoteDevice =
                                    btClient.bluetoothAdapter.getRemoteDevice(getInfo().bluetoothAddress)
                                checkedToConnect(remoteDevice!!)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun protectView(mode: Int) {
        // The mode is stored under a key that includes the device address, so each earphone keeps
        // its own value. A mode of 1 means protection is on.
        SPUtils.getInstance().put("protect_mode${device.address}", mode)
        isProtect = mode == 1
        DateUtils.updateView1(isProtect, mBinding.ivProtect)
    }

}
