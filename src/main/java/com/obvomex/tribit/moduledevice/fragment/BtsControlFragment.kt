package com.obvomex.tribit.moduledevice.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.Bts11Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.constant.Bts13Constant
import com.obvomex.tribit.constant.Bts25Constant
import com.obvomex.tribit.constant.Bts30Constant
import com.obvomex.tribit.constant.Bts31Constant
import com.obvomex.tribit.constant.Bts33Constant
import com.obvomex.tribit.constant.Bts35Constant
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.Bts51Constant
import com.obvomex.tribit.constant.Bts52Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.constant.Bts56NConstant
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@SuppressLint("MissingPermission")
@StabilityInferred(parameters = 0)
class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var mBinding: FragmentBtsControlBinding
    private var audio: AudioManager? = null
    private var batteryType = 0
    private var mAudioDataPSN = 0
    private var isBlueSet = false

    private var hasDsp = false

    private var volume = 0
    lateinit var dspManager: DspManager
    lateinit var btClient: BtClient
    var isUserReconnect = false
    var mBluzConnector: IBluzDevice? = null

    private var eqLists = ArrayList<EqualizerBean>()
    private var failedCount = 0
    private var version = 10000
    private var dspUpdate: LastUpgradeInfo? = null
    private var lastUpgrade: LastUpgradeInfo? = null
    private var isNewVersion = false

    private var type = 1

    private var support = ArrayList<SupportBean>()
    private var isShowUpgrade = false

    // 不显示提示升级弹窗的最新日期
    private var noticeDay = 20210723
    private var today = 0
    private var startTime = 0L

    private var hasQueryState = false
    private var hasQueryVersion = false


    private var mOTAStatus = 1
    var filePath = ""
    private var filePathDsp = ""
    private var isFront = false
    private var isDsp = false
    var receiveDatas = ArrayList<ReceiveData>()
    var has70 = false
    private var isPlay = false
    private var index = 0
    private var lineData: Array<Any> = Bts35Constant.xBassGains
    private var eqName = ""
    private var dialogFailed: BasePopupView? = null
    private var isEqlist = false
    private var reconnect = 3
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var mOTAManager: OTAManager? = null
    private var mRemoteStatus: RemoteStatus? = null
    private var reOtaConnect = 0
    private var reason = ""

    override fun initParams(bundle: Bundle?) {
        // The notice day is stored per device name. It falls back to the same value as the field's
        // initial value.
        noticeDay = SPUtils.getInstance().getInt("upgrade_notice_day" + device.blueName, 20210723)
        EqUtil.getEqPre(device, eqLists)
        Bts35BlueUtil.setType(device.deviceType)

        // Registration happens after the EQ presets and device type are loaded, so events that
        // arrive early already see that state.
        EventBus.getDefault().register(this)
    }

    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            @SuppressLint("MissingPermission")
            override fun onConnected(device1: BluetoothDevice) {
                // Every branch below runs only while an upgrade is in progress; connections
                // outside an upgrade are ignored here.
                if (BtsControlActivity.isUpgrade()) {
                    LogUtils.d(
                        "entry: " + device1.name + "|" + device1 + " device:" + device1.name + "|" + device1
                    )
                    // Resetting the counter gives the next drop a fresh budget of reconnect
                    // attempts.
                    reOtaConnect = 0
                    otaInit()
                    LogUtils.d("entry: $mOTAStatus")
                    when  {

                         // These are substring checks, so a name such as "Tribit StormBox Blast 2"
                         // also enters this branch.
                         device1.name.contains("Tribit StormBox Blast") ||
                              device1.name.contains("Tribit StormBox Lava") ||
                         device1.name.contains("Tribit StormBox Micro 3") -> {
                            // Status 1 runs the connected routine. Status 0 cancels the current
                            // OTA and prepares it again after a reconnect. Any other status does
                            // nothing.
                            if (mOTAStatus == 1) {
                                lifecycleScope.launch {
                                    onConnectedRoutine(this@BtsControlFragment)
                                }
                            } else if (mOTAStatus == 0) {
                                LogUtils.d("entry: $mOTAStatus 断开重新OTA")
                                mOTAManager?.cancel()

                                otaPrepare()
                            }
                        }

                    }
                }
            }

            // 连接断开
            @SuppressLint("MissingPermission")
            override fun onDisconnected(device: BluetoothDevice) {
                LogUtils.d("音箱蓝牙连接已断开--" + device.name)
                // This counter is shared with states 4 and 14 in the discovery listener, so both
                // paths together get at most four reconnect attempts before the next successful
                // connect resets it.
                reOtaConnect++

                if (reOtaConnect < 5) {
                    // Status 5 blocks the reconnect entirely.
                    if (mOTAStatus != 5) {
                        // A reconnect is only tried while btClient still reports this address as
                        // connected.
                        if (btClient.isConnected(device.address)) {
                            // The name can be null, so the safe call is compared with true. Only
                            // this model is reconnected from here.
                            if (device.name?.contains("Tribit StormBox Blast 2") == true) {
                                mBluzConnector?.connect(device)
                            }
                        }
                    }
                }
            }

        }

    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            override fun onConnectionStateChanged(device1: BluetoothDevice?, state: Int) {
                LogUtils.d("连接状态-- " + device1?.name + " " + state)
                // States 4 and 14 are treated as a drop and use the same attempt limit as
                // onDisconnected.
                if (state == 4 || state == 14) {
                    reOtaConnect++
                    if (reOtaConnect < 5) {


                    if (device1 != null && device1.name?.contains("Tribit StormBox Blast 2") == true) {
                        lifecycleScope.launch {
                            onConnectionStateChangedRoutine(this@BtsControlFragment, device1)
                        }

                    }
                }
                }

                // Success is declared only when state 13 arrives for this model while an upgrade
                // is running and the dialog already shows 100 percent progress. The OTA status is
                // then reset to 0.
                if (state == 13) {
                    if (device1 != null && device1.name?.contains("Tribit StormBox Blast 2") == true) {
                        if (mDeviceUpdateDialog?.progress == 100) {
                            if (BtsControlActivity.isUpgrade()) {
                                BtsControlActivity.setSuccess(true)
                                BtsControlActivity.setUpgrade(false)
                                mOTAStatus = 0
                                dialogStatuSuccess()
                            }
                        }

                    }
                }

            }

            override fun onFound(device1: BluetoothDevice?) {
                // The target address is derived from the fragment's own device, not from the
                // device that was found. Anything else found during the scan is ignored.
                if (UpdateUtils.bts52BleMac(device.address) == device1?.address) {
                    LogUtils.d("连接Bts52")
                    mBluzConnector?.connect(device1)
                }
            }

            // 搜索蓝牙结束

            override fun onDiscoveryFinished() {

            }

            //开始扫描
            override fun onDiscoveryStarted() {}
        }
    /**
     * Accepts modes 1 to 5. Any other value leaves index, lineData and eqName unchanged and only
     * refreshes the name.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> {
                this.index = 1
                // Names are matched exactly and case-sensitively, so "TRIBIT XSound Go" and
                // "Tribit XSound Go" get different tables. A name not listed falls back to the
                // Bts35 table.
                lineData = when (device.blueName) {
                    "Tribit XSound Plus 2" -> Bts25Constant.xBassGains
                    "Tribit ThunderBox Plus 2" -> Bts25Constant.xBassGains
                    "Tribit StormBox 2" -> Bts30Constant.xBassGains
                    "Tribit PocketGo" -> Bts36Constant.xBassGains
                    "Tribit StormBox Micro 3" -> Bts36Constant.xBassGains
                    "Tribit StormBox Flow" -> Bts13Constant.xBassGains
                    "Tribit StormBox Blast" -> Bts52Constant.xBassGains
                    "Tribit XSound Go" -> Bts13Constant.xBassGains
                    "Tribit StormBox Lava" -> if (PageUtil.isNewVersion()) Bts51Constant.xBassGainsN else Bts51Constant.xBassGains
                    "TRIBIT XSound Go" -> Bts33Constant.xBassGains
                    "Tribit StormBox Mini+" -> Bts33Constant.xBassGains
                    "Tribit StormBox Max" -> Bts37Constant.xBassGains
                    "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56()) Bts56Constant.xBassGainsN else Bts56Constant.xBassGains
                    "TRIBIT StormBox Blast 2" -> Bts56NConstant.xBassGains
                    else -> Bts35Constant.xBassGains
                }
                eqName = ResourceUtils.getString(R.string.bass)
            }
            2 -> {
                this.index = 2
                lineData = when (device.blueName) {
                    "Tribit XSound Plus 2" -> Bts25Constant.musicGains
                    "Tribit ThunderBox Plus 2" -> Bts25Constant.musicGains
                    "Tribit StormBox 2" -> Bts30Constant.musicGains
                    "Tribit StormBox Pro" -> Bts31Constant.musicGains
                    "Tribit PocketGo" -> Bts36Constant.musicGains
                    "Tribit StormBox Micro 3" -> Bts36Constant.musicGains
                    "Tribit StormBox Flow" -> Bts13Constant.musicGains
                    "Tribit StormBox Blast" -> Bts52Constant.musicGains
                    "Tribit XSound Go" -> Bts13Constant.musicGains
                    "Tribit StormBox Lava" -> if (PageUtil.isNewVersion()) Bts51Constant.musicGainsN else Bts51Constant.musicGains
                    "TRIBIT XSound Go" -> Bts33Constant.musicGains
                    "Tribit StormBox Mini+" -> Bts33Constant.musicGains
                    "Tribit StormBox Max" -> Bts37Constant.musicGains
                    "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56()) Bts56Constant.musicGainsN else Bts56Constant.musicGains
                    "TRIBIT StormBox Blast 2" -> Bts56NConstant.musicGains
                    "Tribit AquaEase" -> Bts11Constant.musicGains
                    "Tribit StormBox Micro 2" -> Bts12Constant.musicGains
                    else -> Bts35Constant.musicGains
                }
                eqName = ResourceUtils.getString(R.string.mic)
            }
            3 -> {
                this.index = 3
                lineData = when (device.blueName) {
                    "Tribit XSound Plus 2" -> Bts25Constant.audioBookGains
                    "Tribit ThunderBox Plus 2" -> Bts25Constant.audioBookGains
                    "Tribit StormBox 2" -> Bts30Constant.audioBookGains
                    "Tribit StormBox Pro" -> Bts31Constant.audioBookGains
                    "Tribit PocketGo" -> Bts36Constant.audioBookGains
                    "Tribit StormBox Micro 3" -> Bts36Constant.audioBookGains
                    "Tribit StormBox Flow" -> Bts13Constant.audioBookGains
                    "Tribit StormBox Blast" -> Bts52Constant.audioBookGains
                    "Tribit StormBox Lava" -> Bts51Constant.audioBookGains
                    "Tribit XSound Go" -> Bts13Constant.audioBookGains
                    "TRIBIT XSound Go" -> Bts33Constant.audioBookGains
                    "Tribit StormBox Mini+" -> Bts33Constant.audioBookGains
                    "Tribit StormBox Max" -> Bts37Constant.audioBookGains
                    "Tribit StormBox Blast 2" -> Bts56Constant.audioBookGains
                    "TRIBIT StormBox Blast 2" -> Bts56NConstant.audioBookGains
                    "Tribit AquaEase" -> Bts11Constant.audioBookGains
                    "Tribit StormBox Micro 2" -> Bts12Constant.audioBookGains
                    else -> Bts35Constant.audioBookGains
                }
                eqName = ResourceUtils.getString(R.string.audio_book)
            }
            // Mode 4 only changes the name, read under blueName plus address. lineData keeps
            // whatever the previous mode set.
            4 -> {
                this.index = 4
                eqName = SPUtils.getInstance()
                    .getString(device.blueName + device.address + "name", "")
            }
            5 -> {
                this.index = 5
                // The custom curve is keyed by blueName only, so every device with the same name
                // shares it.
                val string =
                    SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                // The stored value is a list's toString form. For example, "[3, -2, 0]" becomes 3,
                // -2 and 0 after the brackets are removed and the text is split on commas. When
                // nothing is stored, Bts12Constant.customGains is used for every model.
                val eqString1 = if (TextUtils.isEmpty(string)) {
                    Bts12Constant.customGains.asList().toString()
                        .replace("[", "").replace("]", "").trim()
                        .split(",")
                } else {
                    string.replace("[", "").replace("]", "").trim()
                        .split(",")
                }
                val eg1 = arrayListOf<Any>()
                // A blank or non-numeric entry makes toInt throw NumberFormatException.
                eqString1.forEach { eg1.add(it.trim().toInt()) }
                lineData = eg1.toTypedArray()
                eqName = ResourceUtils.getString(R.string.custom)
            }
        }
        updateEqName()
    }


}
