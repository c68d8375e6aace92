package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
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
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EarbudsFragment : BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback,
    OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var mBinding: FragmentEarbudsBinding
    lateinit var btClient: BtClient

    private lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    /**
     * One instance collects fields across many packets and is never reset here.
     */
    private var info: InformationViewData = InformationViewData()
    private var reconnect = 3

    var isUserReconnect = false


    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接---  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}  $isUpgrade")
        val connection = connect(device)
        connection.observe(this) { beConnectState ->
            when (beConnectState) {
                is BtConnection.BtConnectingLoadingState -> {
                    LogUtils.d("普通连接中")
                }

                is BtConnection.BtConnectedState -> {
                    // A successful connection resets the retry budget: 3 retries, or 1 for
                    // "FlyBuds 3".
                    reconnect = if (device.name != "FlyBuds 3") 3 else 1
                    LogUtils.d("普通连接成功  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    btClient.deviceInfo(device.name)
                    // 读取环境模式
                    btClient.getEvnMode(device.name)
                    if ("Tribit MoveBuds H1" == device.name) {
                        btClient.getUiMode(device.name)
                    }
                }

                is BtConnection.BtErrorConnectingState -> {
                    // 如果有更新，就不执行重连操作
                    LogUtils.d("普通连接失败 $reconnect")
                    // Each failure uses one retry. When none are left, the device is dropped from
                    // the shared list and disconnected, and the system Bluetooth dialog is shown.
                    if (reconnect > 0) {
                        reconnect--
                        checkAndReconnect()
                    } else {
                        BlueToothReceiver.mDevices.remove(device)
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(
                            mBinding.root.context,
                            isUserReconnect
                        )
                    }
                }
            }
        }
    }

    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // Each call creates a new LiveData over the connect Flow, and the Flow is collected only
        // while it has an active observer.
        return btClient.connectDevice(device).asLiveData()
    }


    /**
     * The dialog is lateinit, so it is checked before reading it. Reconnect is skipped only while
     * the update dialog is showing and an upgrade is in progress.
     */
    private fun checkAndReconnect() {
        if (::mDeviceUpdateDialog.isInitialized) {
            if (mDeviceUpdateDialog.isShowing && isUpgrade) {
                return
            }
        }
        normalReconnect()
    }

    private var isUpgrade = false

    /**
     * The UpdateUtils.isSingle flag is cleared when the fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        UpdateUtils.isSingle = false
    }

    private var ancMode = 0
    private var ancType = 1
    private var outType = 1

    fun onDataReceived(data: ReceiveData) {

        // Packets are ignored unless DeviceControlActivity is on top and the address matches the
        // current device.
        if (ActivityUtils.getTopActivity() !is DeviceControlActivity || device.address != data.address) {
            LogUtils.d("接收数据 return")
            return
        }
        LogUtils.d("接收数据 ${data.data.asList()}")
        info.bluetoothAddress = data.address
        info.type = 3
        if (data.name == "Tribit FlyBuds C3") {
            // Bth101Util.getReceive is only reached with at least 6 bytes.
            if (data.data.size >= 6) {
                val receive = Bth101Util.getReceive(data.data)
                if (receive.command == 0x27 || receive.command == 0x28) {
                    Bth101Util.parseBth101(receive, info)
                    // payload[0] selects the branch below, so an empty payload returns before
                    // refreshView.
                    if (receive.payload.isEmpty()) {
                        return
                    }
                    LogUtils.d("接收到101数据-- ${receive.payload.asList()}")
                    // The 0x09 and 0x19 branches read payload[2] without a size check, so they
                    // need at least 3 payload bytes.
                    when (receive.payload[0]) {
                        0x09.toByte() -> {
                            SPUtils.getInstance().put(
                                "protect_mode" + device.address,
                                receive.payload[2].toInt()
                            )
                        }

                        0x0c.toByte() -> {
                            bth101Env(receive.payload[2].toInt())
                            // size > 8 guarantees index 9 exists.
                            if (receive.payload.size > 8) {
                                LogUtils.d("接收到101数据-- X-3D ${receive.payload[9]}")
                                refresh3d(receive.payload[9].toInt())
                            }
                            // payload[6] sets the mode. payload[5] goes to ancType when the mode
                            // is 0, otherwise to outType, so each mode keeps its last type.
                            if (receive.payload.size > 6) {
                                ancMode = receive.payload[6].toInt()
                                if (ancMode == 0) {
                                    ancType = receive.payload[5].toInt()
                                } else {
                                    outType = receive.payload[5].toInt()
                                }

                                LogUtils.d("ancType $ancType  $ancMode")
                                setEvnView101()
                            }
                        }

                        // Without index 3, the previous ancMode decides which type payload[2]
                        // updates.
                        0x11.toByte() -> {
                            if (receive.payload.size > 3) {
                                ancMode = receive.payload[3].toInt()
                            }
                            if (ancMode == 0) {
                                ancType = receive.payload[2].toInt()
                            } else {
                                outType = receive.payload[2].toInt()
                            }

                            LogUtils.d("ancType $ancType  $ancMode")
                            setEvnView101()
                        }

                        0x19.toByte() -> {
                            SPUtils.getInstance().put(
                                "connect_more" + device.address,
                                receive.payload[2].toInt()
                            )
                        }

                        0x18.toByte() -> {
                            LogUtils.d("接收到101数据-- X-3D ${receive.payload[2]}")
                            refresh3d(receive.payload[2].toInt())
                            if (receive.payload.size > 6) {
                                ancMode = receive.payload[6].toInt()
                                if (ancMode == 0) {
                                    ancType = receive.payload[5].toInt()
                                } else {
                                    outType = receive.payload[5].toInt()
                                }

                                LogUtils.d("ancType $ancType  $ancMode")
                                setEvnView101()
                            }
                        }
                    }

                    // The view is refreshed only once a firmware version has been parsed.
                    if (!TextUtils.isEmpty(info.fwVersion)) {
                        refreshView()
                    }
                }

                // After a 2 second delay, rgEnv children become clickable again.
                if (receive.command == 0x2c) {
                    LogUtils.d("接收环境模式成功")
                    lifecycleScope.launch {
                        delay(2000)
                        mBinding.rgEnv.children.forEach {
                            it.isClickable = true
                        }
                    }
                }
            }
        } else if (data.data[0] == 0x09.toByte()) {
            val len = data.data[7]
            val spitOk: Boolean
            val receive: BlueData
            // Byte 7 is taken as the frame length. When the buffer is longer than that, it holds
            // more than one frame: the first is parsed now and the rest is handled by the
            // recursive call below. Buffers shorter than 8 bytes throw on the index read above.
            if (data.data.size > len) { //数据是拆分的
                receive = Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(data.data, len))
                spitOk = true
            } else {
                spitOk = false
                receive = Btha2BlueUtil.getReceive(data.data)
            }
            info.name = receive.name
            if (receive.name == "Tribit FlyBuds C1 Pro") {
                Btha2BlueUtil.parse(receive, info)
                btha2Env(receive)
            }

            if (spitOk) {
                // Recursion ends once a leftover chunk fits within its own length byte.
                onDataReceived(ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(data.data, len)))
            }

            refreshView()
        } else if (data.data[0] == 0xFF.toByte()) {
            //95系列
            val receive: BlueData = Bth95Util.getReceive(data.data)
            // Only frames with 0x80 at index 6 update info.
            if (data.data[6] == 0x80.toByte()) {
                info.name = device.blueName
                Bth95Util.parseBth95(receive, info)
                refreshView()
            }

            // Environment parsing applies only when DateUtils.versionView gives at least 10039.
            if (DateUtils.versionView(device.version) >= 10039) {
                bth95Env(receive)
            }
            bth95uiMode(receive)
        } else if (data.data[0] == 0x00.toByte()) {
            //系统自身数据,说明断开了
            if (data.data.size == 10) {
                device.isConnected = false
                if (device.blueName == "FlyBuds 3") {
                    return
                }

                if (device.blueName == "Tribit OpenGo" || "LE_Tribit OpenGo" == device.name) {
                    return
                }
                lifecycleScope.launch {
                    delay(500)
                    normalReconnect()
                }
            }
        } else if (data.data[0] == 0x01.toByte()) {
            val receive =
                if (device.blueName == "Tribit QuietPlus 81") {
                    Bth92Util.getReceive7(data.data)
                } else Bth92Util.getReceive(data.data)
            if (receive.command == 0x4e) {
                info.name = device.blueName
                if (device.blueName == "Tribit QuietPlus 81") {
                    Bth92Util.parseBth78(receive, info)
                    bth78Env(receive.payload[4].toInt())
                } else {
                    Bth92Util.parseBth92(receive, info)
                }
                refreshView()
            }

            if (receive.command == 0x6b) {
                info.name = device.blueName
                bth78Env(receive.payload[0].toInt())
            }

            if (device.blueName == "Tribit OpenGo" || device.blueName == "LE_Tribit OpenGo") {
                mBinding.rlUi.visibility = View.VISIBLE
            }
        }
    }

    private fun setEvnView101() {
        // The view chosen follows the ancMode most recently received.
        if (ancMode == 0) {
            setCustomView()
        } else {
            setOutView()
        }
    }

}
