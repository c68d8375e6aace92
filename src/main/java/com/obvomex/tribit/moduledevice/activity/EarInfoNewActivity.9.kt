package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.bluetoothlib.utils.OtaHandler
import com.obvomex.bluetoothlib.utils.SppConnector
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

class EarInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener,
    ProgressListener,
    ConnectCallback,
    OtaManager.OtaListener,
    View.OnClickListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var mViewModel: ViewModelDeviceInfo
    lateinit var btClient: BtClient

    var hasReset = false
    var isUpgrade = false

    var upgradeState = 0 // 0 未升级 -- 4 成功
    var reconnect = 3
    lateinit var mDeviceUpdateDialog: DeviceUpdateNewDialog

    fun changeEqToDefault() {
        // Clears the stored EQ choice for this device, keyed by name plus address, before the
        // defaults are applied.
        SPUtils.getInstance().put(device.blueName + device.address, 0)
        val is_x = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        when (device.blueName) {
            "Tribit FlyBuds C1" -> {
                val name = ResourceUtils.getString(R.string.eq_default)
                val mac = device.address
                val defaultGainString = FlyBudsC1Constant.defaultGainString.toString().trim()
                // The cast holds only while `toList()` returns an `ArrayList`. Kotlin's stdlib
                // does so for two or more elements, but not for zero or one.
                val defaultFreq = FlyBudsC1Constant.defaultFreq.toList() as ArrayList<Int>
                val defaultGains = FlyBudsC1Constant.defaultGains.toString().trim()
                val url = ""
                val bean =
                    EqualizerBean(
                        "",
                        name,
                        equipId,
                        url,
                        mac,
                        defaultGainString,
                        defaultFreq,
                        defaultGains,
                        "",
                        is_x,
                        productId,
                        true,
                        1,
                        0,
                        false,
                        false
                    )
                mViewModel.changeEq(btClient, device.blueName, bean)
            }
            "FlyBuds 3" -> {
                // FlyBuds 3 and FlyBuds C1 Pro get raw EQ bytes sent straight to the device. No
                // `EqualizerBean` is built and the view model is skipped. If `io` is null, nothing
                // is sent.
                val toTrim = Bth92Constant.defaultGains.toString().trim()
                val gainArray = EqUtil.get92GainArray(toTrim)
                val byteArray = Bth92Util.setEq(gainArray)
                btClient.io?.send(byteArray)
            }
            "Tribit FlyBuds C2",
            "Tribit SolarBuds C2"
            -> {
                val name = ResourceUtils.getString(R.string.eq_default)
                val mac = device.address
                val defaultGainString = Bth96Constant.defaultGainString.toString().trim()
                val defaultGains = Bth96Constant.defaultGains.toString().trim()
                val defaultFreq = Bth96Constant.defaultFreq.toList() as ArrayList<Int>

                val url = ""
                val bean =
                    EqualizerBean(
                        "",
                        name,
                        equipId,
                        url,
                        mac,
                        defaultGainString!!,
                        defaultFreq,
                        defaultGains!!,
                        "",
                        is_x,
                        productId,
                        true,
                        1,
                        0,
                        false,
                        false
                    )
                mViewModel.changeEq(btClient, device.blueName, bean)
            }
            "Tribit FlyBuds C1 Pro" -> {

                var toTrim = Btha2Constant.defaultGains.toString().trim()
                // ANC mode uses its own default gain table.
                if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) {
                    toTrim = Btha2Constant.defaultGainsAnc.toString().trim()
                }

                val byteArray = Btha2BlueUtil.eqSet(1, EqUtil.getA2GainArray(toTrim))
                btClient.io?.send(byteArray)
            }
            "Tribit MoveBuds H1" -> {
                val name = ResourceUtils.getString(R.string.eq_default)
                val mac = device.address
                val defaultGainString = Bth95Constant.defaultGainString.toString().trim()
                val defaultFreq = Bth95Constant.defaultFreq.toList() as ArrayList<Int>
                val defaultGains = Bth95Constant.defaultGains.toString().trim()
                val url = ""
                val bean =
                    EqualizerBean(
                        "",
                        name,
                        equipId,
                        url,
                        mac,
                        defaultGainString!!,
                        defaultFreq,
                        defaultGains!!,
                        "",
                        is_x,
                        productId,
                        true,
                        1,
                        0,
                        false,
                        false
                    )
                mViewModel.changeEq(btClient, device.blueName, bean)
            }
            "Tribit OpenGo", "LE_Tribit OpenGo"
                -> {

            }
        }
    }

    fun obseverBond() {
        btClient.bondState().asLiveData().observe(this) {
            // Bond events are ignored while another screen is on top or after a reset, so this
            // screen does not reconnect in the background.
            if (ActivityUtils.getTopActivity() !is EarInfoNewActivity || hasReset) return@observe
            it ?: return@observe

            LogUtils.d("设备配对连接--- ${it.bluetoothDevice?.address} ${it.state}")
            when (it.state) {
                BluetoothDevice.BOND_BONDING -> {

                }

                BluetoothDevice.BOND_BONDED -> {
                    reCreateBond = 1
                    it.bluetoothDevice?.let { device ->
                        BlueToothReceiver.mDevices.add(device)
                        // Only the listed models are connected; any other bonded device is kept in
                        // `mDevices` but is not connected.
                        when (it.bluetoothDevice?.name) {
                            "Tribit FlyBuds C2",
                            "Tribit QuietPlus 81",
                            "Tribit FlyBuds C1",
                            "Tribit FlyBuds C1 Pro",
                            "Tribit SolarBuds C2",
                            "Tribit MoveBuds H1",
                            "Tribit OpenGo",
                            "LE_Tribit OpenGo",
                            "Tribit FlyBuds C3",
                            "FlyBuds 3" -> checkedToConnect(device)
                            else -> return@observe
                        }

                    }
                }
                BluetoothDevice.BOND_NONE -> {

                    // Unnamed devices are not reported.
                    if (!TextUtils.isEmpty(it.bluetoothDevice?.name)) {
                        lifecycleScope.launch {
                            bondStateReport(it)
                        }
                    }


                    // `reCreateBond` allows one automatic re-bond after the bond is lost. It is
                    // reset to 1 on every BOND_BONDED, so each loss of a bond gets one more try.
                    if (reCreateBond > 0) {
                        reCreateBond--
                        it.bluetoothDevice?.createBond()
                    }


                }

            }
        }
    }

    var reCreateBond: Int = 1
    var filePath = ""

    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("普通连接。。")
        connect(device).observe(this) {
            when (it) {
                is BtConnection.BtErrorConnectingState -> {
                    // Up to 3 retries, and only while this screen is on top. The counter is reset
                    // on success, so each new failure run gets 3 more tries.
                    if (reconnect > 0 && ActivityUtils.getTopActivity() is EarInfoNewActivity) {
                        reconnect--
                        normalReconnect()
                    } else {
                        LogUtils.d("普通连接失败 ")
                        BlueToothReceiver.mDevices.remove(device)
                        blueDisconnect()
                    }
                }

                is BtConnection.BtConnectingLoadingState -> Unit
                is BtConnection.BtConnectedState -> {
                    reconnect = 3
                    LogUtils.d("普通连接成功")
                    DialogDefault.sysBlueDismiss()
                    BlueToothReceiver.mDevices.add(device)
                    normalView()
                    deviceInfo()

                    if ("Tribit QuietPlus 81" == device.name) {
                        lifecycleScope.launch {
                            quietPlusConnect(this@EarInfoNewActivity)
                        }
                    }
                }
            }
        }
    }

    fun connect(device: BluetoothDevice) =
        btClient.connectDevice(device).asLiveData()

    var mSppConnector: SppConnector? = null
    var otaManager: OtaManager? = null
    var a2Handler: com.obvomex.bluetoothlib.utils.OtaHandler? = null

    /**
     * Matches `upgradeState`'s 4 = success. Connections and the receiver are dropped, and
     * `otaManager` is cleared, so later callbacks cannot reach the finished session.
     */
    override fun onSuccess() {
        upgradeState = 4
        btClient.closeConnections()
        mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.earphones_upgrade_information)
        otaManager = null
        btClient.clearReceiver()
    }

    override fun progress(pro: Int) {
        runOnUiThread {
            // Progress can arrive before the dialog exists, and the `lateinit` check keeps that
            // from throwing.
            if (::mDeviceUpdateDialog.isInitialized) {
                mDeviceUpdateDialog.setUploadProgress(pro)
            }
        }
    }

    override fun onError() {
        // Back to 0, the not-upgraded state, so an upgrade can be offered again.
        upgradeState = 0
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        otaManager = null
        btClient.clearReceiver()
    }

    override fun otaResult(isSuccess: Boolean) {
        LogUtils.e("OTA升级 $isSuccess")
        // The LiveData `.value` setter must run on the main thread, and this result can arrive on
        // another thread.
        runOnUiThread {
            if (isSuccess) {
                isUpgrade = false
                upgradeState = 4
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.earphones_upgrade_information)
                a2Handler = null
            } else {
                upgradeState = 0
                mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
                // On failure the SPP upgrade link is torn down and the normal connection is
                // restored.
                a2CancelUpgreade()
            }
        }
    }

    // 蓝牙状态变化的回调方法
    override fun onConnectionStateChanged(connected: Boolean) {
        a2Handler?.onConnectionStateChanged(connected)
        // The existing handler is told of the state first. A new OTA starts only on a connect
        // while no handler exists, so later reconnects during an upgrade do not start a second
        // one.
        if (connected && this.a2Handler == null) {
            startOta()
        }
    }

    // 接收蓝牙发送过来的命令
    override fun onReceive(data: ByteArray?) {
        data?.let {
            // Data arriving before `startOta` or after cancel is dropped.
            if (this.a2Handler != null) {
                this.a2Handler?.onReceive(it)
            }
        }
    }


    /**
     * Builds the handler on the main looper, so its callbacks run on the UI thread. Saved
     * break-point info is cleared before the first packet, as `clearAllBreakPointInfo` names it.
     */
    private fun startOta() {
        val mainLooper = mainLooper
        a2Handler =
            mainLooper?.let {
                com.obvomex.bluetoothlib.utils.OtaHandler(
                    it,
                    mSppConnector,
                    filePath
                    , device.name,device.address)
            }
        a2Handler?.setListener(this)
        LogUtils.d("clearAllBreakPointInfo activity")
        a2Handler?.clearAllBreakPointInfo()
    }

    fun initSpp() {
        mSppConnector = SppConnector.getConnector()
    }

    /**
     * Order matters: the handler is stopped and cleared first so `onReceive` drops late data. The
     * callback is removed before disconnecting, so this disconnect is not routed to
     * `onConnectionStateChanged`, which would start a new OTA with `a2Handler` null.
     */
    fun a2CancelUpgreade() {
        a2Handler?.exit()
        a2Handler = null
        mSppConnector?.removeConnectCallback(this)
        mSppConnector?.disconnect()
        // After leaving SPP, the earphones go back to the normal connection path, which needs a
        // bond.
        normalReconnect()
    }

    private fun normalReconnect() {
        val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        // Only a bonded device is reconnected. Otherwise nothing happens and no connection state
        // is emitted.
        if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
            checkedToConnect(remoteDevice)
        }
    }

}
