/*
 * Drives the control screen for one connected speaker. It mirrors the volume, play state, battery,
 * light mode and EQ that the speaker reports, sends user commands back in each model's byte
 * format, and runs firmware and DSP upgrades. Frames from btClient.receiveData reach
 * onDataReceived, where they are split and deduplicated before they update fields such as volume,
 * isPlay, version and lineData and the bound views; ViewModel LiveData feeds the same fields for
 * the models it parses. Upgrades start from the banner through phoneBattery and upgradeDialog,
 * then go through otaConnect or dspConnect, and end in onStatus, the OTA LiveData or the DSP
 * callbacks, all of which lead to dialogStatuSuccess or showUpgradeFailedDialog. Most branches are
 * keyed by the model name string and by shared flags in BtsControlActivity and PageUtil, so a
 * model added to one when block usually needs adding to the matching blocks elsewhere.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.annotation.RequiresApi
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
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
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.ConnectedDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.activity.LightControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.QueryBattert
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Implements several listener interfaces, so network changes, adapter on/off, OTAManager status
 * and progress, DspManager progress and DSP data all call back into this one fragment. These
 * callbacks share fields such as mOTAStatus, reason, failedCount and mDeviceUpdateDialog, so
 * changing how one callback sets them changes what the others see.
 */
@SuppressLint("MissingPermission")
class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {
    /**
     * Created in getBinding. afterCreate and every observer read it, so it must be set before
     * either runs.
     */
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var mBinding: FragmentBtsControlBinding
    private var audio: AudioManager? = null
    /**
     * Battery kind reported by reply command 18 in onDataReceived. When it is 1 for the model
     * checked in queryVersion, the firmware name sent to the server gets the _1 suffix.
     */
    private var batteryType = 0
    /**
     * Last packet sequence number seen in onAudioDataReceived. It goes back to 0 whenever a number
     * of 0 or less arrives.
     */
    private var mAudioDataPSN = 0
    private var isBlueSet = false

    /**
     * Set once handleDspVersion gets a DSP version other than 0x2f. From then on queryVersion asks
     * the server for DSP firmware instead of asking the speaker for its version.
     */
    private var hasDsp = false

    /**
     * Current volume step. The buttons keep it between 0 and the slider maximum, and speaker
     * reports and slider moves overwrite it.
     */
    private var volume = 0

    /**
     * Created lazily in dspOta and set back to null on DSP success, error or busy, so a non-null
     * value means a DSP transfer object exists.
     */
    internal var dspManager: DspManager? = null
    //控制页

    lateinit var btClient: BtClient
    /**
     * Set only when the reconnect button is pressed. The bond observer in obeserverBind ignores
     * all bond events until then, and foregroundConnect uses it to reconnect even when
     * BtsControlActivity.current is not 0.
     */
    var isUserReconnect = false
    /**
     * OTA link object. afterCreate makes an SPP one, checkVersion and otaConnect may swap in a BLE
     * one, setConnector rebuilds an SPP one, and resetOtaState releases it and sets it to null, so
     * every user either calls it through a null-safe call or rebuilds it first.
     */
    var mBluzConnector: IBluzDevice? = null

    /**
     * Filled by EqUtil.getEqPre in initParams. saveCustomEq writes to item 1, so the list must
     * hold at least two items by then.
     */
    private var eqLists = ArrayList<EqualizerBean>()

    /**
     * 失败次数
     */
    private var failedCount = 0

    /**
     * Firmware version as the integer DateUtils.versionView returns; thresholds such as 10036,
     * 10037 and 10146 are compared with it to pick the slider size and the light encoding. Its
     * starting value of 10000 fails the version > 10000 test in queryVersion, so no firmware query
     * goes out until a version has been parsed.
     */
    private var version = 10000
    /**
     * DSP firmware offer from mViewModel.dspResult. When it is present, phoneBattery and
     * upgradeDialog take the DSP path.
     */
    private var dspUpdate: LastUpgradeInfo? = null
    /**
     * Main firmware offer from mViewModel.update. Null means only a DSP upgrade, if any, is on
     * offer.
     */
    private var lastUpgrade: LastUpgradeInfo? = null
    /**
     * Gate for showUpgradeView. The update observer sets it and a successful upgrade clears it.
     */
    private var isNewVersion = false

    /**
     * Model type from Bts35BlueUtil.getDeviceType, set in batteryView.
     */
    private var type = 1

    // 支持版本
    private var support = ArrayList<SupportBean>()
    private var isShowUpgrade = false

    // 不显示提示升级弹窗的最新日期
    private var noticeDay = 20210723
    /**
     * Today as an integer of the form yyyymmdd, built from the first ten characters of
     * TimeUtils.getNowTime with the dashes removed. It stays 0 until an offer with check period 1
     * arrives, and it is the value that upgradeDismiss and the upgrade button store as the notice
     * day.
     */
    private var today = 0

    /**
     * OTA开始时间
     */
    private var startTime = 0L

    /**
     * Stops queryState from sending the same queries twice. It is cleared in onStop, by the
     * eqState observer and by EQ reply command 5, so a later call sends again.
     */
    private var hasQueryState = false
    /**
     * Makes the speaker version query for the DSP model go out at most once per fragment instance.
     */
    private var hasQueryVersion = false

    /**
     * Last OTAManager status from onStatus, also set directly on DSP success. A disconnect while
     * it is 5 during an upgrade counts as success in checkOtaResult, and updateUpgradeView reports
     * no failure then. Status 1 during an upgrade is reported as failure by onStatus.
     */
    private var mOTAStatus = 1
    /**
     * Main firmware file path from onStartDfu. otaPrepare hands it to OTAManager, and the OTA
     * connection observer hands it to the ViewModel.
     */
    var filePath = ""

    /**
     * DSP升级文件路径
     */
    private var filePathDsp = ""
    private var isFront = false
    /**
     * True while the pending upgrade is a DSP one, which makes startDfu go to dspConnect. It is
     * cleared when there is no new DSP, on DSP success or error, and for models without a DSP.
     */
    private var isDsp = false
    /**
     * Frames already handled. onDataReceived adds each new frame here and drops any frame equal to
     * one already held.
     */
    var receiveDatas = ArrayList<ReceiveData>()
    /**
     * Keeps the loud-volume toast to at most one showing per fragment instance.
     */
    var has70 = false
    /**
     * Local play state. The play button toggles it before the speaker replies, and speaker reports
     * and PlayStatusEvent overwrite it.
     */
    private var isPlay = false
    /**
     * Current EQ slot as used by updateEqView: 1 to 3 are the fixed bass, music and audio book
     * curves, 4 a saved named preset, and 5 the custom curve.
     */
    private var index = 0
    /**
     * EQ curve values currently held. updateEqView picks them per model, or they are taken from
     * speaker data.
     */
    private var lineData: Array<*> = Bts35Constant.xBassGains
    /**
     * Name of the active EQ. updateEqName saves it per device when it is not empty.
     */
    private var eqName = ""
    /**
     * Failure popup. showUpgradeFailedDialog dismisses and rebuilds it on each failure, and
     * onProgress closes it when transfer progress arrives.
     */
    private var dialogFailed: BasePopupView? = null
    private var isEqlist = false
    /**
     * Retries left for checkedToConnect after a connection error. It starts at 3 and goes back to
     * 3 on success.
     */
    private var reconnect = 3
    /**
     * Polling coroutine from queryBattery, kept so that a second call does not start another loop
     * while this one is active.
     */
    private var batteryJob: Job? = null

    //固件升级
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    // OTA相关变量
    private var mOTAManager: OTAManager? = null
    /**
     * Last status object passed to onRemoteStatusReceived.
     */
    private var mRemoteStatus: RemoteStatus? = null
    /**
     * Counts lost-link events during an OTA. Reconnects are tried only while it stays below 5, and
     * it is reset on connect, in otaPrepare and in resetOtaState.
     */
    private var reOtaConnect = 0

    /**
     * 升级失败原因
     */
    private var reason = ""

    override fun initParams(bundle: Bundle?) {
        noticeDay = SPUtils.getInstance().getInt("upgrade_notice_day" + device.blueName, 20210723)
        EqUtil.getEqPre(device, eqLists)
        Bts35BlueUtil.setType(device.deviceType)

        EventBus.getDefault().register(this)
    }

    /**
     * Callbacks for mBluzConnector links. They matter only during an upgrade, and they are
     * attached in afterCreate, otaConnect and setConnector whenever a connector is created.
     */
    private val mOnConnectionListener: IBluzDevice.OnConnectionListener =
        object : IBluzDevice.OnConnectionListener {
            @SuppressLint("MissingPermission")
            override fun onConnected(device1: BluetoothDevice) {
                // Connections outside an upgrade are ignored. Inside one, the OTAManager is
                // created on the connector's stream if none exists, then mOTAStatus decides for
                // three models whether to prepare or to cancel and prepare again. contains is
                // used, so a longer name holding one of these strings also matches.
                if (BtsControlActivity.isUpgrade) {
                    LogUtils.d(
                        "entry: " + device1.name + "|" + device1 + " device:" + device1.name + "|" + device1
                    )
                    // A successful connection restarts the count used by the lost-link handlers.
                    reOtaConnect = 0
                    otaInit()
                    LogUtils.d("entry: $mOTAStatus")
                    when  {

                         device1.name?.contains("Tribit StormBox Blast") == true ||
                              device1.name?.contains("Tribit StormBox Lava") == true ||
                         device1.name?.contains("Tribit StormBox Micro 3") == true -> {
                            // Status 1 launches prepareOtaAfterConnect. Status 0 cancels the
                            // current manager and calls otaPrepare, which sets the file and
                            // prepares again. Any other status does nothing here.
                            if (mOTAStatus == 1) {
                                lifecycleScope.launch {
                                    prepareOtaAfterConnect()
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
                // Each disconnect raises reOtaConnect, so the first four disconnects can reconnect
                // the connector. That happens only for the one model named here, only while
                // mOTAStatus is not 5, and only if btClient still reports a link to that address.
                LogUtils.d("音箱蓝牙连接已断开--" + device.name)
                reOtaConnect++

                if (reOtaConnect < 5) {
                    if (mOTAStatus != 5) {
                        if (btClient.isConnected(device.address)) {
                            if (device.name?.contains("Tribit StormBox Blast 2") == true) {
                                mBluzConnector?.connect(device)
                            }
                        }
                    }
                }
            }

        }

    /**
     * Discovery and link-state callbacks for the BLE connector. They find the speaker's derived
     * BLE address and follow the link after an upgrade.
     */
    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener =
        object : IBluzDevice.OnDiscoveryListener {
            override fun onConnectionStateChanged(device1: BluetoothDevice?, state: Int) {
                LogUtils.d("连接状态-- " + device1?.name + " " + state)
                // States 4 and 14 count as a lost link. The count is raised and, for one model,
                // connectDeviceAfterDelay is launched while fewer than five such events have
                // happened.
                if (state == 4 || state == 14) {
                    reOtaConnect++
                    if (reOtaConnect < 5) {

                    if (device1 != null && device1.name?.contains("Tribit StormBox Blast 2") == true) {
                        lifecycleScope.launch {
                            connectDeviceAfterDelay(device1)
                        }

                    }
                }
                }

                // State 13 during an upgrade, with the update dialog already at 100%, is taken as
                // a finished upgrade. The flags are set before dialogStatuSuccess because that
                // method acts only when isSuccess is true.
                if (state == 13) {
                    if (device1 != null && device1.name?.contains("Tribit StormBox Blast 2") == true) {
                        if (mDeviceUpdateDialog?.progress == 100) {
                            if (BtsControlActivity.isUpgrade) {
                                BtsControlActivity.isSuccess = true
                                BtsControlActivity.isUpgrade = false
                                mOTAStatus = 0
                                dialogStatuSuccess()
                            }
                        }

                    }
                }

            }

            override fun onFound(device1: BluetoothDevice?) {
                // The BLE address is derived from the classic address by UpdateUtils.bts52BleMac,
                // and only a found device with that address is connected. device is the fragment's
                // speaker; device1 is the one just found.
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
     * Sets index, lineData and eqName for EQ slots 1 to 5, then saves eqName through updateEqName.
     * Slots 1 to 3 take a fixed gains array per model name, and unmatched names get the
     * Bts35Constant arrays; some models switch to the N arrays when the PageUtil new-version flags
     * are set. Slot 4 only reloads the saved name and leaves lineData as it was, and any other
     * value changes nothing before updateEqName.
     */
    private fun updateEqView(index: Int) {
        when (index) {
            1 -> {
                this.index = 1
                lineData = when (device.blueName) {
                    "Tribit XSound Plus 2" -> Bts25Constant.xBassGains
                    "Tribit ThunderBox Plus 2" -> Bts25Constant.xBassGains
                    "Tribit StormBox 2" -> Bts30Constant.xBassGains
                    "Tribit PocketGo" -> Bts36Constant.xBassGains
                    "Tribit StormBox Micro 3" -> Bts36Constant.xBassGains
                    "Tribit StormBox Flow" -> Bts13Constant.xBassGains
                    "Tribit StormBox Blast" -> Bts52Constant.xBassGains
                    "Tribit XSound Go" -> Bts13Constant.xBassGains
                    "Tribit StormBox Lava" -> if (PageUtil.isNewVersion) Bts51Constant.xBassGainsN else Bts51Constant.xBassGains
                    "TRIBIT XSound Go" -> Bts33Constant.xBassGains
                    "Tribit StormBox Mini+" -> Bts33Constant.xBassGains
                    "Tribit StormBox Max" -> Bts37Constant.xBassGains
                    "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56) Bts56Constant.xBassGainsN else Bts56Constant.xBassGains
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
                    "Tribit StormBox Lava" -> if (PageUtil.isNewVersion) Bts51Constant.musicGainsN else Bts51Constant.musicGains
                    "TRIBIT XSound Go" -> Bts33Constant.musicGains
                    "Tribit StormBox Mini+" -> Bts33Constant.musicGains
                    "Tribit StormBox Max" -> Bts37Constant.musicGains
                    "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56) Bts56Constant.musicGainsN else Bts56Constant.musicGains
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
            4 -> {
                this.index = 4
                eqName = SPUtils.getInstance()
                    .getString(device.blueName + device.address + "name", "")
            }
            5 -> {
                this.index = 5
                // Slot 5 parses the stored custom curve, which is printed like [3, -1, 0]: the
                // brackets are removed, the text is split on commas, and each piece is trimmed and
                // read as an Int, giving 3, -1 and 0. With nothing stored,
                // Bts12Constant.customGains printed the same way is parsed instead. A piece that
                // is not a whole number makes toInt throw.
                val string =
                    SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                val eqString1 = if (TextUtils.isEmpty(string)) {
                    Bts12Constant.customGains.asList().toString()
                        .replace("[", "").replace("]", "").trim()
                        .split(",")
                } else {
                    string.replace("[", "").replace("]", "").trim()
                        .split(",")
                }
                val eg1 = arrayListOf<Any>()
                eqString1.forEach { eg1.add(it.trim().toInt()) }
                lineData = eg1.toTypedArray()
                eqName = ResourceUtils.getString(R.string.custom)
            }
        }
        updateEqName()
    }

    private fun initAudio() {
        audio =
            context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    }

    /**
     * Runs once the binding and ViewModel exist, and the order of steps matters. btClient is
     * assigned before any observer or reconnect code uses it. The SPP connector is created right
     * after its UUID is set, checkVersion may swap it for a BLE connector, and only then are the
     * two listeners attached, so they go to whichever connector remains. version is recomputed
     * before checkVersion because one model's slider maximum depends on it.
     */
    override fun afterCreate(bundle: Bundle?) {

        mViewModel.currentAddress = getDevice().address
        initAudio()
        UpdateUtils.deviceImage(mBinding.root.context, getDevice().blueName, mBinding.ivIcon)
        batteryView()
        EqListUtil.isLowBattery

        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Every frame from btClient goes through onDataReceived while this fragment's lifecycle is
        // active.
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }

        }

        // When the BLE link reports connected, the controls are shown, volume and play state are
        // queried on the IO dispatcher, and SwitchDeviceEvent announces the classic device
        // together with its BLE address.
        btClient.bleState.observe(this) {
            if (it == BluetoothProfile.STATE_CONNECTED) {
                normalView()
                lifecycleScope.launch(Dispatchers.IO) {
                    queryVolumeStatus()

                }
               val btDevice =btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)
                EventBus.getDefault().post(
                    SwitchDeviceEvent(
                        btDevice, getDevice().bleAddress
                    )
                )

            }
        }

        obeserverBind()

        NetworkUtils.registerNetworkStatusChangedListener(this)

        // Passes this fragment as the BluetoothListener whose callbacks are implemented below.
        BlueToothReceiver(mBinding.root.context, this)

        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))

        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")

        version = DateUtils.versionView(getDevice().version)

            // Only builds with SConfig.IS_PRE set show the log button.
            if (SConfig.IS_PRE) mBinding.btnLog.visibility = View.VISIBLE else mBinding.btnLog.visibility = View.GONE

        mBinding.sbSound.incrementProgressBy(1)

        checkVersion()

        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)

        mViewModel.querySupportDevice(getDevice().blueName, this)
    }

    /**
     * Adjusts the page per model: rows for light or animation are hidden where unused. The two
     * families upgraded over BLE replace the SPP connector from afterCreate with a BLE connector
     * on UpdateUtils.bts52OtaUuid. For one model the slider gets 31 steps above version 10036 and
     * 16 otherwise, so 10037 gives 31 and 10036 gives 16. onResume sets the slider maximum again
     * per model.
     */
    private fun checkVersion() {
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {

                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit AquaEase" -> {

                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit XSound Go","Tribit StormBox Mini+","TRIBIT XSound Go","Tribit XSound Plus 2","Tribit StormBox 2","Tribit StormBox Max","Tribit PocketGo","Tribit StormBox Micro 3","Tribit ThunderBox Plus 2","Tribit StormBox Flow","Tribit StormBox Lava"->{
                mBinding.lottieView.visibility = View.GONE
                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit StormBox Blast" -> {
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                if (version > 10036){
                    mBinding.sbSound.max = 31
                }else{
                    mBinding.sbSound.max = 16
                }
                mBinding.rlLight.visibility = View.GONE
            }
            "Tribit StormBox Pro" -> {
                mBinding.lottieView.visibility = View.GONE
                mBinding.rlLight.visibility = View.GONE
                mBinding.sbSound.max = 31
            }
            "Tribit StormBox Micro 2" -> {
                mBinding.rlLight.visibility = View.GONE
                mBinding.lottieView.visibility = View.GONE
            }
            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                mBinding.sbSound.max = 31
                mBinding.rlLight.visibility = View.GONE

            }
        }
    }

    /**
     * When the classic link to this speaker is up but btClient's data thread belongs to another
     * address, that thread is closed and a new connection is made to this speaker. Nothing happens
     * when there is no data thread.
     */
    private fun checkConnection() {

        if (BlueToothReceiver.isConnectClassicBT(
                getDevice().address
            )
        ) {
            btClient.mConnectedThread?.let {
                if (it.address != getDevice().address) {
                    btClient.closeConnections()
                    mViewModel.disconnect(mBinding.root.context)
                    normalReconnect()
                }
            }
        }
    }

    /**
     * Builds the firmware name to ask the server for, from the model name plus a suffix chosen by
     * board, battery type, region and variant flags. The query is sent only when the network is
     * up, deviceType is 2 and version is above 10000. The device is first saved as JSON under
     * device_info1.
     */
    private fun queryVersion() {

        SPUtils.getInstance().put("device_info1", GsonUtils.toJson(getDevice()))
        // Suffixes select the firmware variant to ask the server for
        var name = getDevice().blueName
        // For the model that uses Bts12Util.board, a board below 0 falls back to the version:
        // 10114 to 10199 gives _1 and anything above 10199 gives _2. So 10150 gives _1, 10200
        // gives _2 and 10100 keeps the plain name. Board 1 always gives _1.
        if (getDevice().blueName == "Tribit StormBox Micro 2") {
            if (Bts12Util.board < 0) {
                if (version in 10114..10199) {
                    name = getDevice().blueName + "_1"
                } else if (version > 10199) name = getDevice().blueName + "_2"
            } else if (Bts12Util.board == 1) name = getDevice().blueName + "_1"
        }

        if (getDevice().blueName=="Tribit StormBox Flow" &&batteryType ==1){
            name =getDevice().blueName + "_1"
        }

        if (getDevice().blueName=="TRIBIT XSound Go"){
            name =getDevice().blueName + "_n"
        }
        // With Bts52Util.isBts56c set, type56c 0 gives _n and any other type gives _nc.
        if (getDevice().blueName=="Tribit StormBox Blast 2") {
            if (Bts52Util.isBts56c) {
                if (Bts52Util.type56c == 0) {
                    name = getDevice().blueName + "_n"
                } else {
                    name = getDevice().blueName + "_nc"
                }
            }
        }

        if(getDevice().blueName == "Tribit StormBox Micro 3"&& Bts36Constant.isChina){
            name =getDevice().blueName + "_c"
        }

        if(getDevice().blueName == "Tribit StormBox Max" && Bts37Constant.isChina){
            name =getDevice().blueName + "_c"
        }

        // For the DSP model, the DSP query comes first. Once hasDsp is known, the DSP name gets
        // _nd, _ndc or _d and is queried with DateUtils.dspVersion. Before that, the speaker is
        // asked once for its version; when mViewModel.dspVersion reports later, handleDspVersion
        // sets hasDsp and calls this method again. The main firmware query at the end runs in both
        // cases.
        if (NetworkUtils.isConnected() && getDevice().deviceType == 2) {

             if (getDevice().blueName == "Tribit StormBox Blast 2"){
                if (hasDsp){
                    isDsp = true
                    var dName = getDevice().blueName
                    dName += if (Bts52Util.isBts56c){
                        if (Bts52Util.type56c == 0) "_nd"
                        else "_ndc"
                    }else "_d"
                    mViewModel.queryFireVersion(this, dName,mBinding.root.context.packageName,
                        DateUtils.dspVersion,isDsp)
                }else{
                    if (!hasQueryVersion){
                        hasQueryVersion  =true
                        btClient.queryVersion("Tribit StormBox Blast 2")
                    }

                }
            }else{
                 isDsp = false
            }

            if (version> 10000) context?.let { mViewModel.queryFireVersion(this, name, it.packageName, version) }

        }
    }

    /**
     * Watches bond changes but acts only after the user has pressed reconnect. On Android 12 and
     * later it needs BLUETOOTH_CONNECT; without it, the permission screen is opened and nothing is
     * observed, so this fragment instance never sees bond events.
     */
    private fun obeserverBind() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    mBinding.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }
        btClient.bondState()
            .asLiveData()
            .observe(this) {
                if (it != null) {
                    if (isUserReconnect) {
                        when (it.state) {
                            BluetoothDevice.BOND_BONDING -> {}
                            // A newly bonded speaker of a supported model is connected only if the
                            // control page is on top and btClient's data thread is not already on
                            // that address.
                            BluetoothDevice.BOND_BONDED -> {
                                it.bluetoothDevice?.let { device ->
                                    BlueToothReceiver.mDevices.add(device)
                                    if (!TextUtils.isEmpty(device.name) && ActivityUtils.getTopActivity() is BtsControlActivity) {
                                        when (device.name) {
                                            "Tribit XSound Go",
                                            "Tribit XSound Mega",
                                            "Tribit AquaEase",
                                            "Tribit StormBox Blast",
                                            "TRIBIT XSound Go",
                                            "Tribit XSound Plus 2",
                                            "Tribit StormBox 2",
                                            "Tribit StormBox Max",
                                            "Tribit StormBox Pro",
                                            "Tribit StormBox Blast 2",
                                            "Tribit StormBox Micro 2",
                                            "Tribit StormBox Micro 3",
                                            "Tribit ThunderBox Plus 2",
                                            "Tribit StormBox Flow",
                                            "Tribit StormBox Lava",
                                            "TRIBIT StormBox Blast 2" -> {
                                                if (ActivityUtils.getTopActivity() is BtsControlActivity && device.address != btClient.mConnectedThread?.address) {
                                                    checkedToConnect(device)
                                                } else {
                                                    LogUtils.d("不在设备控制页面")
                                                }
                                            }
                                        }
                                        //其他设备不做处理
                                    }
                                }
                            }
                            // When the bond is removed, the system Bluetooth dialog is shown and
                            // reconnectAfterCheck is launched.
                            BluetoothDevice.BOND_NONE -> {
                                DialogDefault.showSysBlueDialog(
                                    mBinding.root.context,
                                    isUserReconnect
                                )
                                lifecycleScope.launch {
                                    reconnectAfterCheck()
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Fills the title bar, adds the help action once (getActionView stops a second copy when
     * DeviceInfo events call this again), publishes device to the ViewModel and shows the stored
     * battery level. An empty left value shows 0%. The help action works only with a network and
     * passes the support list filled by the deviceSupport observer.
     */
    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        setTitleBar(device.name)
        titleBar.setNavigationOnClickListener {
            activity?.finish()
        }
        if (titleBar.getActionView("help") == null) {
            titleBar.addActionIcon(R.mipmap.mine_icon_help, "help") {
                //帮助与反馈
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, support)
                } else ToastUtils.show(ResourceUtils.getString(R.string.no_network_online))
            }
        }
        mViewModel.device.value = device
        if (TextUtils.isEmpty(device.left)) {
            leftNull()
        } else {
            battertView(device.left.toInt())
        }
        version = DateUtils.versionView(device.version)
    }

    /**
     * 剩余电量为空时
     */
    private fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.ivBattery.progress = 0
    }

    /**
     * Sets these texts from ResourceUtils on every onResume, not only when the layout is inflated.
     */
    private fun initStrings() {
        mBinding.tvUpgrade.text = ResourceUtils.getString(R.string.app_upgrade)
        mBinding.tvUpgradeNow.text = ResourceUtils.getString(R.string.update_now)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.bt_no)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_network_online)
        mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.reconnection)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.check_light)
    }

    /**
     * Inflates the layout, builds the ViewModel with the application factory and binds it, then
     * registers the observers and click listeners. afterCreate relies on mBinding and mViewModel
     * being set here.
     */
    override fun getBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): ViewDataBinding {
        //xml布局文件名
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bts_control,
            viewGroup,
            false
        )
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        )[ViewModelDeviceBts::class.java]
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    private fun initListener() {
        mBinding.ivUpgradeCancel.setOnClickListener { upgradeDismiss() }
        // Storing today as the notice day keeps period-1 reminders hidden until the date is later.
        // phoneBattery then checks both batteries before offering the upgrade.
        mBinding.tvUpgradeNow.setOnClickListener {
            if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                SPUtils.getInstance().put("upgrade_notice_day${device.blueName}", today)
                phoneBattery()
            }
        }

        // Proceeds only when PrivateTextUtil.isFastClick_500 returns true. The button stays
        // disabled and relabelled until normalView restores it, and isUserReconnect lets the bond
        // observer act. If Bluetooth is on, the link is rebuilt at once; otherwise Android 13 and
        // later open the Bluetooth settings screen and older versions switch the adapter on
        // directly. checkConnectionAfterDelay is launched in every case.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            if (!PrivateTextUtil.isFastClick_500()) {
                return@setOnClickListener
            }

            mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.reconnecting)
            mBinding.llNoBluetooth.btnConnect.isEnabled = false
            isUserReconnect = true
            var bluetoothState = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val localBluetoothManager =
                    context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val localBluetoothAdapter = localBluetoothManager.adapter
                bluetoothState = localBluetoothAdapter.isEnabled
            } else {
                val localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                bluetoothState = localBluetoothAdapter.isEnabled
            }
            if (bluetoothState) {
                checkAndReconnect()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(intent)
                } else {
                    BluetoothAdapter.getDefaultAdapter().enable()
                }

            }
            lifecycleScope.launch { checkConnectionAfterDelay() }
        }

        /**
         * 声音减
         */
        mBinding.ivSound1.setOnClickListener {
            // Volume down stops at 0 and volume up at the slider maximum. Each step is sent with
            // setVlume before the slider moves to match.
            if (volume == 0) {
                return@setOnClickListener
            }
            volume--
            setVlume()
            mBinding.sbSound.setProgress(volume)
        }

        /**
         * 声音加
         */
        mBinding.ivSound2.setOnClickListener {
            if (volume == mBinding.sbSound.getMax()) {
                return@setOnClickListener
            }
            volume++
            setVlume()
            mBinding.sbSound.setProgress(volume)
        }

        /**
         *
         * 设置声音
         */
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only records the value; the speaker gets it when the finger lifts. Calls to
            // setProgress from code also pass through here, with fromUser false.
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                volume = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Volume is compared as a whole percent of the maximum. 23 of 31 gives 2300 / 31 =
                // 74, which is above 70, so the protection toast shows, at most once per fragment;
                // 21 of 31 gives 67 and shows nothing.
                if (volume * 100 / mBinding.sbSound.max > 70 && !has70) {
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.volume_protection))
                }
                setVlume()
            }
        })

        /**
         *
         * 播放或暂停
         */
        mBinding.ivPlay.setOnClickListener {
            // The Bts31Util, Bts11Util and BLE-only models send the same command (argument 0)
            // whatever isPlay is. The others send a play or pause code chosen from isPlay. isPlay
            // is flipped and the icon redrawn at once, without waiting for the speaker's report,
            // and a name not listed sends nothing but is still flipped.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            when (device.blueName) {
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava",
                "Tribit StormBox Pro",
                "TRIBIT XSound Go" -> btClient.io?.send(Bts31Util.setPlayState(0))
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2",
                "TRIBIT StormBox Blast 2" -> {
                    if (isPlay) btClient.io?.send(Bts52Util.setPlayState(3)) else btClient.io?.send(
                        Bts52Util.setPlayState(4)
                    )
                }
                "Tribit StormBox Micro 2" -> {
                    if (isPlay) btClient.io?.send(Bts12Util.setPlayState(0)) else btClient.io?.send(
                        Bts12Util.setPlayState(1)
                    )
                }
                "Tribit XSound Mega" -> {
                    if (isPlay) btClient.io?.send(Bts35BlueUtil.setPlayState(0)) else btClient.io?.send(
                        Bts35BlueUtil.setPlayState(1)
                    )
                }
                "Tribit AquaEase" -> btClient.io?.send(Bts11Util.setPlayState(0))
                "Tribit StormBox Mini+" -> {
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(0))
                }
                "Tribit PocketGo" -> {
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(0))
                }
            }
            isPlay = !isPlay
            playView()
        }

        // Previous and next assume playback resumes: isPlay is set and the pause icon shown before
        // the command is sent. Each helper numbers its commands differently, so each model family
        // passes its own argument.
        mBinding.ivLast.setOnClickListener {
            isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.control_btn_pause)
            when (device.blueName) {
                "Tribit StormBox Flow",
                "Tribit StormBox Lava",
                "Tribit StormBox 2",
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox Max",
                "Tribit StormBox Micro 3",
                "Tribit StormBox Pro",
                "Tribit ThunderBox Plus 2",
                "TRIBIT XSound Go" -> btClient.io?.send(Bts31Util.setPlayState(1))
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2",
                "TRIBIT StormBox Blast 2" -> {
                    btClient.io?.send(Bts52Util.setPlayState(1))
                }
                "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(Bts12Util.setPlayState(2))
                }
                "Tribit XSound Mega" -> {
                    btClient.io?.send(Bts35BlueUtil.setPlayState(2))
                }
                "Tribit AquaEase" -> btClient.io?.send(Bts11Util.setPlayState(1))
                "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(1))
                "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(1))
            }
        }

        mBinding.ivNext.setOnClickListener {
            isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.control_btn_pause)
            when (device.blueName) {
                "Tribit StormBox Flow",
                "Tribit StormBox Lava",
                "Tribit StormBox 2",
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox Max",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Pro",
                "TRIBIT XSound Go" -> btClient.io?.send(Bts31Util.setPlayState(2))
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2",
                "TRIBIT StormBox Blast 2" -> {
                    btClient.io?.send(Bts52Util.setPlayState(2))
                }
                "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(Bts12Util.setPlayState(3))
                }
                "Tribit XSound Mega" -> {
                    btClient.io?.send(Bts35BlueUtil.setPlayState(3))
                }
                "Tribit AquaEase" -> btClient.io?.send(Bts11Util.setPlayState(2))
                "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(2))
                "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(2))
            }
        }

        mBinding.lottieView.setOnClickListener {
            goLightPage()
        }
        mBinding.rlLight.setOnClickListener {
            goLightPage()
        }

        mBinding.btnLog.setOnClickListener { ActivityUtils.startActivity(BlueLogsActivity::class.java) }

    }

    // Sends the current volume to the connected speaker using the protocol of its model.
    private fun setVlume() {
        val blueName = device.blueName
        // Names not listed send nothing. The two BLE-only models go through bleSendDataNormal; all
        // others write to btClient.getIO(), and nothing is sent when that is null.
        when (blueName) {
            "Tribit AquaEase" -> {
                btClient.getIO()?.send(Bts11Util.setVolume(volume))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.getIO()?.send(Bts12Util.setVolume(volume))
            }
            "Tribit StormBox Pro" -> {
               btClient.getIO()?.send(Bts31Util.setVolume(volume))
            }

            "Tribit StormBox Blast" -> {
                btClient.getIO()?.send(Bts52Util.setVolume(volume))
            }
            "Tribit StormBox Blast 2" -> {
                btClient.getIO()?.send(Bts52Util.setVolume(volume))
            }
            "TRIBIT StormBox Blast 2" -> {
                btClient.getIO()?.send(Bts52Util.setVolume(volume))
            }
            "Tribit XSound Go" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit XSound Mega" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }

            "Tribit StormBox Mini+" -> {
                btClient.bleSendDataNormal(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts35BlueUtil.setVolume(volume))
            }
            "TRIBIT XSound Go" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit XSound Plus 2" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox 2" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Max" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Micro 3" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit ThunderBox Plus 2" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Flow" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
            "Tribit StormBox Lava" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setVolume(volume))
            }
        }
    }

    private fun goLightPage() {
        val intent = Intent()
        intent.putExtra("device_info1",device)
        intent.setClass(mBinding.root.context, LightControlActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Saves eqName under model name + address + name, the same key that updateEqView slot 4 and
     * the eqState observer read. An empty name leaves the stored one untouched.
     */
    private fun updateEqName() {
        if (!TextUtils.isEmpty(eqName)) {
            SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
        }
    }

    /**
     * Registers every ViewModel observer with this fragment as owner. They cover upgrade offers,
     * volume, play state, EQ, battery, light mode, support data and the states of the upgrade path
     * that the ViewModel drives.
     */
    private fun initObserver() {
        mViewModel.update.observe(this, Observer { lastUpgradeInfo ->
            if (lastUpgradeInfo != null) {
                lastUpgrade = lastUpgradeInfo
                // Check period 0 always shows the banner. Period 1 shows it only when today is
                // later than noticeDay, so after a dismissal that stored today's value it stays
                // hidden until the date changes. Any other period shows nothing.
                when (lastUpgradeInfo.upgradeCheckPeriod) {
                    0 -> {
                        //有新版本 就弹框提示
                        isNewVersion = true
                        showUpgradeView()
                    }

                    1 -> {
                        //当天日期晚于 noticeDay 时才提示
                        val time = TimeUtils.getNowTime()
                        today = time.substring(0, 10).replace("-", "").toInt()
                        if (today > noticeDay) {
                            isNewVersion = true
                            showUpgradeView()
                        }

                    }
                }
            }
        })

        mViewModel.noNewDsp.observe(this, Observer {
            if (it) isDsp = false
        })

        mViewModel.dspResult.observe(this, Observer {
            if (it != null) {
                dspUpdate = it
            }
        })

        mViewModel.upgradeStates.observe(this, Observer {
            if (TextUtils.isEmpty(it)) return@Observer
            ToastUtils.show(it)
        })

        mViewModel.dspVersion.observe(this) { handleDspVersion(this, it) }

        // Applied on the UI thread to both the field and the slider; the slider then reports the
        // same value to onProgressChanged.
        mViewModel.volume.observe(this, Observer {
            LogUtils.d("音量变化-- $it")
            activity?.runOnUiThread {
                volume = it
                mBinding.sbSound.progress = volume
            }
        })

        mViewModel.playState.observe(this, Observer {
            isPlay = (it == 1)
            LogUtils.d("播放状态变化-- $isPlay")
            activity?.runOnUiThread {
                playView()
            }
        })

        // Maps the speaker's EQ state to a local slot and stores the per-device preset number and
        // name. isPre is set true first and cleared for state 1 and for state 7 when the saved
        // name is not V5. For example, state 9 selects slot 4 and stores 8 with the V42 name. The
        // two names excluded here skip the mapping, and states not listed keep the old index but
        // still reach updateEqView.
        mViewModel.eqState.observe(this, Observer {
            hasQueryState = false
            SPUtils.getInstance().put(device.blueName + device.address + "isPre", true)
            if (device.blueName != "Tribit StormBox Blast 2" && device.blueName != "TRIBIT StormBox Blast 2") {
                when (it) {
                    1 -> {
                        index = 2
                        SPUtils.getInstance().put(device.blueName + device.address, 0)
                        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
                    }

                    2 -> {
                        index = 1
                        SPUtils.getInstance().put(device.blueName + device.address, 2)
                    }

                    3 -> {
                        index = 3
                        SPUtils.getInstance().put(device.blueName + device.address, 3)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.m)
                        )
                    }

                    4 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 4)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.JBLHuaYi35)
                        )
                    }

                    5 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 5)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.r)
                        )
                    }

                    6 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 6)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.r42)
                        )
                    }

                    7 -> {
                        index = 4
                        val name = SPUtils.getInstance()
                            .getString(device.blueName + device.address + "name", "")
                        if (ResourceUtils.getString(R.string.V5) != name) {
                            SPUtils.getInstance()
                                .put(device.blueName + device.address + "isPre", false)
                        } else {
                            SPUtils.getInstance().put(device.blueName + device.address, 1)
                            SPUtils.getInstance().put(
                                device.blueName + device.address + "name",
                                ResourceUtils.getString(R.string.V5)
                            )
                        }

                    }

                    9 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 8)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.V42)
                        )
                    }
                }
                updateEqView(index)

            }
        })

        // An empty array is ignored, so an empty reply leaves the current curve in place.
        mViewModel.eqData.observe(this, Observer {
            val ints:Array<*> = it as Array<*>
            if (ints.size != 0) {
                lineData = ints
            }
        })

        // Fills battery and firmware data from the parsed info. A fwVersion holding 9.4 has it
        // rewritten to 1.1, then the text after the first underscore becomes versionName, so X_1.2
        // gives v1.2. version is recomputed, the device saved, and the state and firmware queries
        // follow.
        mViewModel.bts52Info.observe(this, Observer {
            if (it.hasBatteryData) {
                device.left = it.left
                device.right = "0"
                LogUtils.d("电量--- ${it.left}")
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4", "1.1")
                }
                device.versionName = "v" + it.fwVersion.split("_")[1]
                //版本号转数字显示比较
                version = DateUtils.versionView(device.versionName)
                device.version = version.toString()
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))

                battertView(it.left.toInt())

                queryState()
                queryVersion()
            }
        })
        // Both off codes map to lightView(0), whose else branch shows the no-light text. So on
        // version 10038 a value of 3 shows the breathing text, but on 10037 it shows no light.
        mViewModel.light.observe(this, Observer {
            //新版本固件 4 表示关闭，旧版本为 3
            if (version > 10037) {
                if (it != 4) lightView(it) else lightView(0)
            } else {
                if (it != 3) lightView(it) else lightView(0)
            }

        })

        // productFaqUrl holds a JSON list of SupportBean. When it is not empty it replaces
        // support, which the help action passes to UpdateUtils.goDeviceHelp.
        mViewModel.deviceSupport.observe(this, Observer {
            if (it != null) {
                val type = object : TypeToken<List<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val beanList = GsonUtils.fromJson<List<SupportBean>>(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(beanList)
                }

            }
        })

        // State 1 starts the ViewModel upgrade only when the ViewModel reports a connected device;
        // the file path is copied to the ViewModel before its manager is initialised. State 0 ends
        // in blueDisconnect if the upgrade already succeeded; otherwise the same device is
        // connected again, so it.device must be set for state 0.
        mViewModel.otaConnectionMLD.observe(this, Observer {
            //获取到连接状态后进行进一步操作
            LogUtils.d("OTA连接状态--${it.state}")
            if (it.state == 1) {
                if (mViewModel.isConnected() && mViewModel.connectedDevice != null) {
                    //升级
                    mViewModel.filePath = filePath
                    mViewModel.initOtaManager()
                    mViewModel.isAuth()
                    //连接成功
                    lifecycleScope.launch {
                        startOtaAfterDelay()
                    }
                }
            }
            if (it.state == 0) {
                LogUtils.d("OTA升级--连接断开")
                //判断此时固件是否升级成功
                if (BtsControlActivity.isSuccess) {
                    //升级成功
                    blueDisconnect()
                } else {
                    mViewModel.connectDevice(it.device!!)
                }
            }
        })
        mViewModel.otaStateMLD.observe(this) { handleOtaState(this, it) }
        // Charging state 1 and 2 each get their own label, and any other value clears it.
        mViewModel.batteryState.observe(this, Observer {
            LogUtils.d("充电状态-- $it")
            when (it) {
                1 -> {
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.charger)
                }
                2 -> {
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.chargerOver)
                }
                else -> {
                    mBinding.tvBatteryState.text = ""
                }
            }
        }
        )

        mViewModel.progressData.observe(this) { handleProgress(this, it) }
    }

    /**
     * Any value other than 0x2f marks the speaker as having a DSP, and adding 10000 gives
     * dspVersion, so 75 becomes 10075. For the model named here, a value above 10074 (or the 56c
     * variant) turns on the new EQ arrays, and above 10095 the new EQ version flag. queryVersion
     * then asks for DSP firmware. t must not be null here.
     */
    private fun handleDspVersion(target: BtsControlFragment, t: Int?) {
        if (t != 0x2f) {
            target.hasDsp = true
            DateUtils.dspVersion = t!! + 10000
            LogUtils.d("Dsp版本-- " + DateUtils.dspVersion)
            PageUtil.isNewVersion56 = (target.device.blueName == "Tribit StormBox Blast 2" && (DateUtils.dspVersion > 10074 || Bts52Util.isBts56c()))
            PageUtil.isNewEqVersion56 = (target.device.blueName == "Tribit StormBox Blast 2" && (DateUtils.dspVersion > 10095 || Bts52Util.isBts56c()))
            target.queryVersion()
        }
    }

    /**
     * Handles states of the ViewModel-driven upgrade: 1 shows the checking text, 2 and 3 only cast
     * or log, and 0 is the end state whose code decides the outcome. Code 0 is success and clears
     * the upgrade and connecting flags before dialogStatuSuccess. Codes 3, 4114, 12295 and 20481
     * show the failure popup with the fixed text from bts33Reason, and 1, 16392, 20485 and 1048575
     * are ignored. Any other code becomes the reason text itself, so code 5 shows as 5.
     */
    private fun handleOtaState(target: BtsControlFragment, t: OTAState) {
        LogUtils.d("OTA升级状态-- " + t.state)
        when (t.state) {
            1 -> {
                target.setUpgradeCheck()
            }
            2 -> {
                t as OTAWorking
            }
            3 -> {
                LogUtils.d("OTA升级状态-- 需要回连 ${t.state} ${t.device?.address}")
            }
            0 -> {
                t as OTAEnd
                LogUtils.d("OTA升级状态 code-- ${t.code}")
                when (t.code) {
                    0 -> {
                        BtsControlActivity.isSuccess = true
                        BtsControlActivity.isUpgrade = false
                        PageUtil.isConnecting = false
                        target.mViewModel.disConnected(t.device)
                        target.dialogStatuSuccess()
                    }
                    3, 4114, 12295, 20481 -> {
                        LogUtils.d("OTA失败 重新连接-- " + t.device?.name + " " + t.device?.address)
                        target.bts33Reason()
                        target.showUpgradeFailedDialog()
                    }
                    else -> {
                        // these codes are ignored here
                        if (t.code != 1048575 && t.code != 1 && t.code != 16392 && t.code != 20485) {
                            target.reason = "${t.code}"
                            LogUtils.d("OTA失败 重新连接-- " + t.device?.name + " " + t.device?.address)
                            target.showUpgradeFailedDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards the percent, truncated to an Int, to progress, the same method DSP transfers use.
     */
    private fun handleProgress(target: BtsControlFragment, data: ProgressViewData) {
        target.progress(data.progressInPercent.toInt())
    }

    private fun bts33Reason() {
        // Picks the Chinese text when the stored app_language is zh and the English text
        // otherwise.
        reason = if (SPUtils.getInstance().getString("app_language") == "zh") {
            "请杀掉APP,重新尝试固件升级。"
        } else {
            "Please kill the app and try the firmware upgrade again."
        }
    }

    private fun setUpgradeCheck() {
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_check))
    }

    private fun showUpgradeView() {
        // The banner needs both a live classic link and a pending new version; isNewVersion alone
        // does not show it.
        if (BlueToothReceiver.isConnectClassicBT(device.address) && isNewVersion) {
            mBinding.rlUpgrade.visibility = View.VISIBLE
            isShowUpgrade = true
        }
    }

    /**
     * 固件更新传输日志记录
     */
    private fun upgradeErrorLog(error: String) {
        // Type 3 problem log, written from lifecycleScope and so tied to the fragment's lifecycle.
        lifecycleScope.launch {
            DateUtils.writeProblemLog(
                3,
                device.blueName,
                device.address,
                device.versionName,
                DateUtils.getEquipId(device.blueName, device.address),
                error,
                "设备控制页面"
            )
        }
    }

    /**
     * Acts only after a successful upgrade: copies the new version and the current time into the
     * stored DeviceBean found by MAC address and marks it for upload. It is called when the
     * speaker reports a version higher than the one held.
     */
    private fun updateDeviceInfo() {
        if (BtsControlActivity.isSuccess) {
            val bean = LitePal.where("mac =?", device.address).findFirst(
                DeviceBean::class.java
            )
            bean.firmwareVersion = device.version
            bean.equipActiveTime = TimeUtils.getNowTime()
            bean.needUpload = true
            LogUtils.d("设备更新--" + bean.saveOrUpdate("mac=?", device.address))
        }
    }

    /**
     * Sets the slider maximum per model. While the classic link is up and no upgrade runs, state
     * is refreshed: models where PageUtil.isJieli holds go over BLE, connecting first when
     * btClient has no BLE address, and the others start battery polling, check the data thread and
     * query the board. Without a classic link the disconnected panel is shown.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        mBinding.sbSound.max = when (device.blueName){
            "Tribit StormBox Flow","Tribit XSound Plus 2","Tribit ThunderBox Plus 2","Tribit StormBox 2",
            "Tribit StormBox Blast 2","Tribit StormBox Lava","Tribit StormBox Max",
            "Tribit StormBox Micro 3","TRIBIT StormBox Blast 2" -> 31
            "Tribit StormBox Blast" -> {
                if (version > 10036) { 31 } else { 16 }
            }
            else -> 16
        }
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            normalView()
            if (!BtsControlActivity.isUpgrade) {
                if (PageUtil.isJieli(device.blueName)) {
                    LogUtils.d("ble-- " + btClient.bleConnected.value?.deviceAddress)
                    if (TextUtils.isEmpty(btClient.bleAddress)) {
                        val adapter: BluetoothDevice? = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                        if (adapter != null) connectBts33(adapter)
                    } else {
                        LogUtils.d("ble-- 查询设备信息")
                        lifecycleScope.launch {
                            delay(200)
                            btClient.deviceInfo(device.blueName)
                            delay(200)
                            queryState()
                        }
                    }
                } else {
                    queryBattery()
                    checkConnection()
                    checkBoard()
                }
                // These models also get device info and then the state queries, 200 ms apart, in
                // addition to the branch above.
                if (isSpeaker()) {
                    lifecycleScope.launch {
                        delay(200)
                        btClient.deviceInfo(device.blueName)
                        delay(200)
                        queryState()
                    }
                }
                if (device.blueName == "Tribit StormBox Lava") {
                    btClient.io?.send(Bts13Util.charge)
                }
                // For the Bts52Util models, play state, device info and the right-side battery are
                // requested at 550, 700 and 800 ms, so the writes go out one at a time.
                if (device.blueName == "Tribit StormBox Blast" || device.blueName == "Tribit StormBox Blast 2"
                    || device.blueName == "TRIBIT StormBox Blast 2") {
                    ThreadUtils.runOnUiThreadDelayed({
                        btClient.io?.send(Bts52Util.playState)
                    }, 550)
                    ThreadUtils.runOnUiThreadDelayed({btClient.deviceInfo(device.blueName)},700)
                    ThreadUtils.runOnUiThreadDelayed({
                        btClient.io?.send(Bts52Util.batteryRight)
                    }, 800)
                }
            }
            // Without a network only the control panels are restored and the banner hidden;
            // control is not blocked.
            if (!NetworkUtils.isConnected()) {
                netDisconnect()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * Models that get the delayed deviceInfo and queryState calls in onResume.
     */
    private fun isSpeaker(): Boolean {
        return device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Go" ||
                device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" ||
                device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Mini+" ||
                device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" ||
                device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit StormBox Pro" ||
                device.blueName == "TRIBIT XSound Go"
    }

    private fun netDisconnect() {
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.rlUpgrade.visibility = View.GONE
    }

    /**
     * Asks the speaker for volume and play state, and for some models light mode or EQ, with the
     * gaps each model's code uses. It runs once until hasQueryState is cleared. If btClient.io is
     * null, the two BLE-only models still go ahead; every other model reconnects and returns
     * without setting the flag, so the next call tries again.
     */
    private fun queryState() {
        if (hasQueryState) {
            return
        }
        LogUtils.d("查询Eq电量播放状态")
        if (btClient.io == null) {
            // These models are queried over BLE and need no IO stream
            if (device.blueName == "Tribit StormBox Mini+" || device.blueName == "Tribit PocketGo") {

            } else {
                normalReconnect()
                return
            }

        }
        when (device.blueName) {
            "Tribit PocketGo", "Tribit StormBox Mini+" -> {
                lifecycleScope.launch {
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getVolume())
                    delay(120)
                    btClient.bleSendDataNormal(Bts13Util.getPlayState())
                }
            }

            "Tribit StormBox Blast", "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2" -> {
                // Sent on the IO dispatcher, with 100 ms between writes.
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts52Util.getVolume())
                    delay(100)
                    btClient.io?.send(Bts52Util.getPlayState())
                    delay(100)
                    btClient.io?.send(Bts52Util.getLightMode())
                }
            }

            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
            "Tribit StormBox Max", "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                lifecycleScope.launch {
                    btClient.io?.send(Bts13Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts13Util.getPlayState())
                }
            }

            "Tribit StormBox Micro 2" -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    btClient.io?.send(Bts12Util.getVolume())
                    delay(50)
                    btClient.io?.send(Bts12Util.getPlayState())
                }
            }

            "Tribit StormBox Pro" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts31Util.getVolume())
                    btClient.io?.send(Bts31Util.getPlayState())
                }
            }

            "Tribit AquaEase" -> {
                // These two families write all their queries back to back, with no delay.
                btClient.io?.send(Bts11Util.getVolume())
                btClient.io?.send(Bts11Util.getPlayState())
                btClient.io?.send(Bts11Util.getLightMode())
            }

            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.getVolume())
                btClient.io?.send(Bts35BlueUtil.getPlayState())
                btClient.io?.send(Bts35BlueUtil.getLightMode())
                btClient.io?.send(Bts35BlueUtil.getEqState())
            }

        }
        hasQueryState = true
    }

    /**
     * Marks the upgrade as started and not yet successful. These shared flags are what the
     * disconnect and status handlers test.
     */
    override fun onDialogUpdateNow() {
        BtsControlActivity.isUpgrade = true
        BtsControlActivity.isSuccess = false
    }

    override fun onCancelUpdate() {
        // Both branches end in updateDialogDismiss; during an upgrade cancelUpgrade also cancels
        // the OTA managers.
        if (BtsControlActivity.isUpgrade){
            // 取消升级
            showCancelUpgradeDialog()
        }else{
            // 关闭弹框
            updateDialogDismiss()
        }
    }

    /**
     * Receives the firmware file chosen in the update dialog and picks the transfer. A path
     * containing MVAX is a DSP image and is used only by the DSP model, so other models do nothing
     * with it. Any other path starts the main OTA and records the start time used in the success
     * log. A null or empty path does nothing.
     */
    override fun onStartDfu(uri: Uri) {
        UpdateUtils.synchPoint("32104_1",getDevice().blueName)
        mViewModel.setDfuFile(uri)
        val mPath = DateUtils.getFilePath(mBinding.root.context, uri)
        if (mPath != null && !TextUtils.isEmpty(mPath)) {
            // For the model named here, a version below 10041 has playback shown as paused before
            // the upgrade.
            if (DateUtils.versionView(getDevice().version) < 10041 &&
                getDevice().blueName == "Tribit XSound Mega") pausePlay()

            // When PageUtil.isOtaNewVersion is set for the model named here, the speaker's EQ list
            // and buttons are cleared, and the stored EqualizerBean and EqualizerButton rows with
            // that product id are deleted before the transfer.
            if (getDevice().blueName == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion){
                btClient.io?.send(Bts13Util.eqSet10(1,null))  //取消所有Eq列表
                LitePal.deleteAll(EqualizerBean::class.java,"productid = ${1336582235599065122}")
                LitePal.deleteAll(EqualizerButton::class.java,"productid = ${1336582235599065122}")
                EqListUtil.customEqs.clear()
                btClient.io?.send(Bts13Util.eqButtonSet10(2,0,0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2,1,1))  // 关闭按钮
            }
            if (mPath.contains("MVAX")) {
                if (getDevice().blueName == "Tribit StormBox Blast 2") {
                    filePathDsp = mPath
                    dspConnect()
                }
            } else {
                filePath = mPath
                startTime = TimeUtils.getNowTimeLong()
                startOta()
            }

        }
    }

    /**
     * Hides the banner, opens the OTA link, and for most models waits 1.5 s before otaPrepare. The
     * four models listed are prepared later from mOnConnectionListener, once their connector
     * links.
     */
    private fun startOta() {
        mBinding.rlUpgrade.visibility = View.INVISIBLE

        lifecycleScope.launch {
            otaConnect()
            // 这些型号不在此处延时准备OTA
            if (getDevice().blueName != "Tribit StormBox Blast"
                && getDevice().blueName != "Tribit StormBox Blast 2"
                    && getDevice().blueName != "Tribit StormBox Micro 3"
                && getDevice().blueName != "TRIBIT StormBox Blast 2") {
                delay(1500)
                otaPrepare()
            }
        }
    }

    /**
     * Only changes the local flag and icon; nothing is sent to the speaker.
     */
    private fun pausePlay() {
        isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.ic_suspended)
    }

    /**
     * OTA协议升级成功
     */
    private fun dialogStatuSuccess() {
        // Shows the update dialog if it is hidden. Only when isSuccess is set does it fill in the
        // success state, hide the banner and reset play state. For the two names checked below,
        // the controls give way to the reconnect panel, and an upgrade flagged by isOta56 also
        // turns on the new EQ flag and default_eq. A pending isOtaNewVersion becomes isNewVersion,
        // and resetOtaState releases the OTA objects. The elapsed minutes use startTime set in
        // onStartDfu.
        LogUtils.d("OTA耗时 ${(TimeUtils.getNowTimeLong() - startTime) / 1000 / 60}分钟")
        isNewVersion = false
        if ((mDeviceUpdateDialog != null) && (mDeviceUpdateDialog?.isShowing == false))mDeviceUpdateDialog?.show()

        if (BtsControlActivity.isSuccess){
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.upgrade_successed))
            mDeviceUpdateDialog?.upgradeSuccess()
            mBinding.rlUpgrade.visibility = View.GONE
            isPlay = false
            playView()
            UpdateUtils.synchPoint("32104_11",getDevice().blueName)  //升级成功点
            if (getDevice().blueName=="Tribit StormBox Blast 2") {
                mBinding.llConent.visibility = View.GONE
                mBinding.rlContorl.visibility= View.GONE
                mBinding.llNoNet.root.visibility = View.GONE
                mBinding.llNoBluetooth.root.visibility = View.VISIBLE
                mBinding.rlUpgrade.visibility = View.GONE
                if (PageUtil.isOta56){ // 升级成功 更新状态
                    PageUtil.isNewVersion56 = true
                    SPUtils.getInstance().put("default_eq",true)
                }
            }

            if (getDevice().blueName=="TRIBIT StormBox Blast 2") {
                mBinding.llConent.visibility = View.GONE
                mBinding.rlContorl.visibility = View.GONE
                mBinding.llNoNet.root.visibility = View.GONE
                mBinding.llNoBluetooth.root.visibility = View.VISIBLE
                mBinding.rlUpgrade.visibility = View.GONE

            }
            if (getDevice().blueName=="Tribit StormBox Lava"){
                if (PageUtil.isOtaNewVersion) {
                    PageUtil.isNewVersion = true
                    PageUtil.isOtaNewVersion = false
                }
            }

            resetOtaState()

            return
        }
    }

    /**
     * 下载失败
     */
    override fun onDownLoadError() {
        // 下载失败弹框
        reason = ResourceUtils.getString(R.string.download_failed)
        showUpgradeFailedDialog()
        // 上传服务器记录
        lifecycleScope.launch {
            DateUtils.writeProblemLog(0,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName,getDevice().address),
                "下载失败","设备控制页面")
        }
    }

    /**
     * 解压失败
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(R.string.unzip_failed)
        showUpgradeFailedDialog()
        // 上传服务器记录
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName,getDevice().address),
                "解压失败","设备控制页面")
        }
    }

    /**
     * 升级超时
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(R.string.update_timeout)
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        // 上传服务器记录
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName,getDevice().address),
                "固件升级超时","设备控制页面")
        }
    }

    /**
     * 业务就是 需要在 Dialog Dissmiss 执行动作时点
     */
    override fun onDismiss() {
        // After a successful upgrade flagged by isOta56, closing the dialog also closes the
        // activity.
        if (PageUtil.isOta56 && BtsControlActivity.isSuccess) activity?.finish()
    }

    // 开始升级
    fun startDfu() {
        // Starts or retries an upgrade while the classic link is up. A DSP upgrade goes to
        // dspConnect. The four models upgraded over a new link reconnect first and open the OTA
        // link after 300 ms, and the rest prepare after 300 ms. Without a classic link only a
        // toast is shown and isUpgrade is left as it was.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // 设置升级状态为 true
            BtsControlActivity.isUpgrade = true
            if (isDsp){
                dspConnect()
            }else{
                // 根据设备进行不同的处理
                if (device.blueName == "Tribit StormBox Blast" ||device.blueName == "Tribit StormBox Blast 2"||device.blueName == "Tribit StormBox Micro 3"||device.blueName == "TRIBIT StormBox Blast 2") {
                    //tribit storm box需要先重连之后再进行操作
                    normalReconnect()
                    lifecycleScope.launch {
                        delay(300)
                        otaConnect()
                    }
                } else {
                    lifecycleScope.launch {
                        delay(300)
                        otaPrepare()
                    }
                }
            }

        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.model1_tip2))
        }
    }

    /**
     * 准备OTA升级
     */
    fun otaPrepare() {
        // reOtaConnect restarts here. Models where PageUtil.isJieliOta holds run through the
        // ViewModel: initHelper, a 3 s wait, then a scan or a direct connect to bleAddress, with
        // results coming back through otaConnectionMLD. Others hand filePath to OTAManager and
        // call prepare, whose status arrives in onStatus; if otaInit has not yet created the
        // manager, both calls do nothing.
        reOtaConnect = 0
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (PageUtil.isJieliOta(device.blueName)) {
                this.lifecycleScope.launch {
                    mViewModel.initHelper()
                    delay(3000)
                    if (device.blueName =="TRIBIT XSound Go"){
                        mViewModel.scanDevice()
                    }else{
                        var mBluetoothDevice = btClient.bluetoothAdapter.getRemoteDevice(device.bleAddress)
                        mViewModel.connectDevice(mBluetoothDevice)
                    }

                }
            } else {

                UpdateUtils.synchPoint("32104_1", device.blueName)

                mOTAManager?.setOTAFile(filePath)
                    mOTAManager?.prepare()

            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.model1_tip2))
        }
    }

    /**
     * 显示取消升级对话框
     */
    private fun showCancelUpgradeDialog() {
        cancelUpgrade()
    }

    /**
     * 取消升级
     */
    private fun cancelUpgrade() {
        // 释放资源
        updateDialogDismiss()
        mOTAManager?.cancel()
        if (PageUtil.isJieliOta(device.blueName)) {
            mViewModel.cancelOTA()
        }
    }

    /**
     * 显示升级失败对话框
     */
    private fun showUpgradeFailedDialog() {

        // Counts the failure, hides the progress dialog, and shows a new failure popup whose
        // layout depends on failedCount through showType. Retry reopens the progress dialog and
        // runs startDfu again when the classic link is up; otherwise it closes everything.
        // Exceptions from building or showing the popup are only printed.
        failedCount++
        mDeviceUpdateDialog?.takeIf { it.isShowing }?.hide()
        try {
            // Built again for each failure, so the current device name and reason are shown.
            dialogFailed?.dismiss()
            dialogFailed = null
            if (dialogFailed === null) {
                dialogFailed =  XPopup.Builder(mBinding.root.context).dismissOnTouchOutside(false).dismissOnBackPressed(false).isViewMode(true)
                    .asCustom(UpgradeFailedPopup(mBinding.root.context, device.blueName, reason, object :
                        UpgradeFailedPopup.OnDialogItemClick {
                        override fun onCancel() {
                            updateDialogDismiss()
                        }

                        override fun onRetry() {
                            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                //  重试的时候需要重新展示升级的进度条的页面

                                mDeviceUpdateDialog?.show()
                                mDeviceUpdateDialog?.reset()
                                mDeviceUpdateDialog?.tiemCheck()
                                startDfu()
                            } else {
                                updateDialogDismiss()

                                ToastUtils.show(ResourceUtils.getString(R.string.model1_tip2))
                            }
                        }

                        override fun onHelp() {
                            DialogDefault.showFeedbackDialog(mBinding.root.context, device)
                        }
                    }))
            }
            (dialogFailed as UpgradeFailedPopup).showType(failedCount)

            dialogFailed?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 升级完成或者中断取消
     */
    private fun updateDialogDismiss() {
        // Does nothing when no update dialog exists. Otherwise it clears both upgrade flags,
        // dismisses the dialog if it is showing, rebuilds the normal link and releases the OTA
        // objects.
        mDeviceUpdateDialog?.let {

            BtsControlActivity.isUpgrade = false
            BtsControlActivity.isSuccess = false
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.dismiss()
                mDeviceUpdateDialog = null
                LogUtils.d("OTA弹框释放 $mDeviceUpdateDialog")

            }

            normalReconnect()
            resetOtaState()
        }
    }

    /**
     * 重置OTA状态
     */
    private fun resetOtaState() {
        // Zeroes the counters and releases and nulls both the OTAManager and the connector, so the
        // next upgrade must create them again through otaConnect, setConnector and otaInit.
        // mOTAStatus is only logged, not reset.
        reOtaConnect = 0
        failedCount = 0
        mOTAManager?.release()
        mBluzConnector?.release()
        mOTAManager = null
        mBluzConnector = null
        if (PageUtil.isJieliOta(device.blueName)) {
            mViewModel.cancelOTA()
        }
        LogUtils.d("OTA状态已重置 - mOTAStatus: $mOTAStatus, isUpgrade: ${BtsControlActivity.isUpgrade}, isSuccess: ${BtsControlActivity.isSuccess}")
    }

    /**
     * Rebuilds the ordinary link to this speaker. An OTA connector still holding this address is
     * disconnected first. Without BLUETOOTH_CONNECT it stops, unless SystemUtil.checkSystem is
     * true. An unbonded speaker is asked to bond, and the bond observer takes over once the user
     * has pressed reconnect. A bonded one is connected through checkedToConnect after 200 ms, plus
     * another 200 or 100 ms for some models. A speaker still bonding, or an unknown name, gets
     * nothing.
     */
    private fun normalReconnect() {
        val mRemoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)

        if (getDevice().address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(mRemoteDevice)
        }

        if (!PermissionUtils.isGranted("android.permission.BLUETOOTH_CONNECT") && !SystemUtil.checkSystem()) {
            LogUtils.d("没有权限")
            return
        }

        try {
            if (mRemoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                mRemoteDevice.createBond()
            } else if (mRemoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    delay(200)
                    when (getDevice().blueName) {
                        "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                            delay(200)
                            checkedToConnect(mRemoteDevice)
                        }
                        "Tribit StormBox Micro 2" -> {
                            delay(100)
                            checkedToConnect(mRemoteDevice)
                        }
                        "Tribit XSound Go",
                        "Tribit XSound Mega",
                        "Tribit AquaEase",
                        "Tribit StormBox Blast",
                        "Tribit StormBox Mini+",
                        "TRIBIT XSound Go",
                        "Tribit StormBox 2",
                        "Tribit StormBox Max",
                        "Tribit StormBox Pro",
                        "Tribit StormBox Blast 2",
                        "Tribit PocketGo",
                        "Tribit StormBox Micro 3",
                        "Tribit StormBox Flow",
                        "Tribit StormBox Lava",
                        "TRIBIT StormBox Blast 2",
                        -> {
                            checkedToConnect(mRemoteDevice)
                        }
                        else -> {
                            return@launch
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hiding the banner stores today as the notice day, so the period-1 check in the update
     * observer keeps it hidden until a later date.
     */
    private fun upgradeDismiss() {
        mBinding.rlUpgrade.visibility = View.INVISIBLE
        SPUtils.getInstance().put("upgrade_notice_day" + getDevice().blueName, today)
    }

    private fun showUpgradeDialog(upgrade: LastUpgradeInfo) {
        // Shows the notice popup first; the upgrade dialog opens only when the user confirms.
        DialogDefault.showUpgradeNoticeDialog(mContext, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgrade)
            }
        })
    }

    /**
     * Prepares the update dialog for one of three cases. A DSP offer with no main firmware is DSP
     * only (mode 1, dspOtaState(0, 1)). Both offers make a double upgrade (mode 3, dspOtaState(1,
     * 1)). No DSP offer means main firmware alone (mode 2 for isJieli models, otherwise 1), and
     * the two names checked there first send dspOtaState(1, 0). The dialog is created once and
     * reset each time it is shown.
     */
    private fun upgradeDialog(upgrade: LastUpgradeInfo) {
        dspUpdate?.let {
            //如果当前是dsp升级
            if (mDeviceUpdateDialog == null)
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            if (lastUpgrade == null) {
                //只有dsp升级
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                mDeviceUpdateDialog?.setUpgradeInfo(dspUpdate!!, 1)
            } else {
                //双重升级
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                mDeviceUpdateDialog?.setDspInfo(upgrade, dspUpdate!!, 3)
            }
            if (mDeviceUpdateDialog?.isShowing == false) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }

            //BTS56的音箱软硬件版本
            if (getDevice().blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(getDevice().versionName) < 10093) {
                //比较当前版本与最新版本
                if (upgrade.versionCode > 10074) {
                    // isOta56 here marks an upgrade from below 10093 to a release above 10074; in
                    // the main-only branch below, the target must be above 10093 instead. For
                    // example, going from 10080 to 10090 sets it here but not there.
                    PageUtil.isOta56 = true
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }

        } ?: run {
            if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2") {
                //BTS56先把升级状态发给固件
                btClient.io?.send(Bts52Util.dspOtaState(1, 0))
            }
            if (mDeviceUpdateDialog == null)
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            if (PageUtil.isJieli(getDevice().blueName)) {
                mDeviceUpdateDialog?.setUpgradeInfo(upgrade, 2)
            } else {
                mDeviceUpdateDialog?.setUpgradeInfo(upgrade, 1)
            }

            //BTS51的音箱软硬件版本  bts51   StormBox Lava
            if (getDevice().blueName == "Tribit StormBox Lava" && DateUtils.versionView(getDevice().versionName) < 10200) {
                //比较当前版本与最新版本
                if (upgrade.versionCode > 10199) {
                    // Set when the current version is below 10200 and the offer is above 10199.
                    // onStartDfu then clears the EQ data, and dialogStatuSuccess turns the flag
                    // into isNewVersion.
                    PageUtil.isOtaNewVersion = true
                    LogUtils.d("BTS51音箱 OTA升级版本处理")
                }
            }

            //BTS56的音箱软硬件版本
            if (getDevice().blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(getDevice().versionName) < 10093) {
                //比较当前版本与最新版本
                if (upgrade.versionCode > 10093) {
                    PageUtil.isOta56 = true
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }

            if (mDeviceUpdateDialog?.isShowing == false) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        }

    }

    /**
     * Blocks the upgrade when the phone is at 10% or less, or when the speaker's stored level is
     * 20 or less. So a phone at 10 or a speaker at 20 stops here, while 11 and 21 pass, and an
     * empty left value skips the speaker check. The offer shown is lastUpgrade whenever it exists,
     * else dspUpdate; upgradeDialog reads dspUpdate itself to choose the DSP mode.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun phoneBattery() {
        val mBatteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val battery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        when {
            //低于11%不给升级
            battery <= 10 -> {
                DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
                return
            }
            //音箱的电量低于21%不给升级
            !TextUtils.isEmpty(getDevice().left) && Integer.parseInt(getDevice().left) <= 20 -> {
                DialogDefault.showLowBatteryDialog(mBinding.root.context)
                return
            }
        }
        if (dspUpdate != null) {
            if (lastUpgrade != null) {
                showUpgradeDialog(lastUpgrade!!)
            } else {
                showUpgradeDialog(dspUpdate!!)
            }
        } else {
            lastUpgrade?.let {
                showUpgradeDialog(it)
            }
        }
    }

    /**
     * Opens the OTA link the way each model needs. For the first model, version 10022 or lower
     * drops the data link, waits 2 s and runs discovery, after which onFound connects the derived
     * BLE address; newer versions get an SPP connector and an otaReady command. The DSP model
     * connects its BLE address directly, one model gets an SPP connector and the Bts13Util
     * otaReady command, and one drops the link and reconnects after 2 s. All others drop the link
     * and connect the new SPP connector after 100 ms, unless their upgrade runs through the
     * ViewModel.
     */
    private fun otaConnect() {
        LogUtils.d("OTA连接")

        val blueManager = btClient.bluetoothAdapter
        val remoteDevice = blueManager.getRemoteDevice(getDevice().address)
        if (getDevice().blueName == "Tribit StormBox Blast") {
            // Older firmware: drop the current link, then rediscover through the OTA connector
            if (version <= 10022) {
                lifecycleScope.launch {
                    btClient.closeConnections()
                    delay(2000)
                    // Discovery uses the BLE connector; one released by resetOtaState is made again.
                    if (mBluzConnector == null) {
                        BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
                        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
                    }
                    mBluzConnector?.startDiscovery()
                }
            } else {
                setConnector()
                btClient.io?.send(Bts52Util.otaReady())
            }
        } else if (getDevice().blueName == "Tribit StormBox Blast 2") {
            val bleMac = UpdateUtils.bts52BleMac(getDevice().address)
            val remoteDevice1 = btClient.bluetoothAdapter.getRemoteDevice(bleMac)
            if (mBluzConnector == null) {
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
                mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
            }
            mBluzConnector?.connect(remoteDevice1)
        } else if (getDevice().blueName == "Tribit StormBox Micro 3") {
            setConnector()
            btClient.io?.send(Bts13Util.otaReady())
        } else if (getDevice().blueName.contains("Tribit StormBox Lava")) {
            lifecycleScope.launch {
                btClient.closeConnections()
                delay(2000)
                if (mBluzConnector == null) setConnector()
                mBluzConnector?.connect(remoteDevice)
            }
        } else {
            btClient.closeConnections()
            setConnector()
            if (!PageUtil.isJieliOta(getDevice().blueName)) {
                lifecycleScope.launch {
                    delay(100)
                    mBluzConnector?.connect(remoteDevice)
                }
            }
        }
    }

    /**
     * Releases the previous connector and builds an SPP one on the model's OTA UUID from
     * DateUtils.getOtaUuid. Only the connection listener is attached, not the discovery listener,
     * so paths that rely on discovery build their own BLE connector.
     */
    private fun setConnector() {
        mBluzConnector?.release()
        BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(getDevice().blueName)))
        mBluzConnector = BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
    }

    /**
     * Undoes afterCreate and initParams: releases the connector, removes the network and EventBus
     * registrations, and clears the shared connecting flag so a later page can start a connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        failedCount = 0

        mBluzConnector?.release()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        mViewModel.destroy()
        PageUtil.isConnecting = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. New device info refreshes the title and battery through
     * batteryView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: DeviceInfo) {
        setDeviceInfo(info)
        batteryView()
    }

    /**
     * When the network is lost, only the no-Bluetooth panel and the banner are hidden; the
     * controls stay usable.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.setVisibility(View.GONE)
        mBinding.rlUpgrade.setVisibility(View.GONE)
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        // The controls come back with the network only if the speaker is still marked connected.
        if (getDevice().isConnected) normalView()
    }

    /**
     * Turning the adapter on while the speaker's classic link is up shows the controls; any other
     * case shows the disconnected panel. Turning Bluetooth off while this page is on top also
     * closes the page and posts BlueOffEvent.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(getDevice().address)) {
            normalView()
        } else {
            blueDisconnect()
        }
        if (!state && ActivityUtils.getTopActivity() is BtsControlActivity) {
            LogUtils.d("蓝牙开关 关闭")
            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    /**
     * Marks the speaker disconnected, closes btClient's links and swaps in the disconnected panel.
     * If this happens mid-upgrade, updateUpgradeView reports it as a failure before all managed
     * dialogs are dismissed.
     */
    private fun blueDisconnect() {
        getDevice().isConnected = false
        btClient.closeConnections()

        mBinding.llConent.setVisibility(View.GONE)
        mBinding.rlContorl.setVisibility(View.GONE)
        mBinding.llNoNet.root.setVisibility(View.GONE)
        mBinding.llNoBluetooth.root.setVisibility(View.VISIBLE)
        mBinding.rlUpgrade.setVisibility(View.GONE)
        pausePlay()
        updateUpgradeView()
        DialogManager.dismissAllDialog()
    }

    private fun updateUpgradeView() {
        if (ActivityUtils.getTopActivity() is BtsControlActivity) {
            // A disconnect during an upgrade counts as failure only with the page on top, the
            // update dialog showing, and mOTAStatus not 5; status 5 is left to checkOtaResult.
            if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing == true && mOTAStatus != 5 && BtsControlActivity.isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(R.string.od_connect_failed))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.od_connect))
                reason = ResourceUtils.getString(R.string.od_connect)
                showUpgradeFailedDialog()
            }
        }
    }

    /**
     * Marks the speaker connected, posts ConnectStatus(true), shows the controls, and returns the
     * reconnect button to its normal text and enabled state.
     */
    private fun normalView() {
        getDevice().isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.setVisibility(View.VISIBLE)
        mBinding.rlContorl.setVisibility(View.VISIBLE)
        mBinding.llNoNet.root.setVisibility(View.GONE)
        mBinding.llNoBluetooth.root.setVisibility(View.GONE)
        mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.connect))
        mBinding.llNoBluetooth.btnConnect.setEnabled(true)
        DialogDefault.sysBlueDismiss()
        DialogManager.dismissAllDialog()
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Handles classic link events for any device, but only with the page on top and
        // BtsControlActivity.current below 2. Events for this speaker go to checkOtaResult. An
        // event for another device, while this fragment has no open stream and still marks its
        // speaker connected, brings back the controls, and for one model also starts
        // foregroundConnect.
        if (blueDevice != null && BtsControlActivity.current < 2 && ActivityUtils.getTopActivity() is BtsControlActivity) {
            if (getDevice().address == blueDevice.address) {
                checkOtaResult(isConnected)
            } else {
                if (btClient.io?.isConnected() != true) {
                    if (!isConnected && getDevice().isConnected) {
                        normalView()
                        if (getDevice().blueName == "Tribit XSound Mega") {
                            LogUtils.d("重连 2")
                            foregroundConnect()
                        }
                    }
                }
            }
        }
    }

    private fun foregroundConnect() {
        // Reconnect only when the classic link is up or the speaker is one of these models
        if ((BlueToothReceiver.isConnectClassicBT(getDevice().address) || getDevice().blueName == "Tribit StormBox Flow" || getDevice().blueName == "Tribit XSound Go" || getDevice().blueName == "Tribit XSound Plus 2" || getDevice().blueName == "Tribit ThunderBox Plus 2" || getDevice().blueName == "Tribit StormBox 2" || getDevice().blueName == "Tribit StormBox Mini+" || getDevice().blueName == "TRIBIT XSound Go" || getDevice().blueName == "Tribit StormBox Lava" || getDevice().blueName == "Tribit StormBox Max" || getDevice().blueName == "Tribit StormBox Micro 3" || getDevice().blueName == "Tribit PocketGo") && ActivityUtils.getTopActivity() is BtsControlActivity) {
            // Reconnects only when current is 0 or the user pressed reconnect; any other value
            // only logs.
            if (BtsControlActivity.current == 0 || isUserReconnect) {
                LogUtils.d("普通连接 foregroundConnect true")
                checkAndReconnect()
            } else {
                LogUtils.d("普通连接 foregroundConnect false")
            }
        }
    }

    fun checkAndReconnect() {
        // During an upgrade with the dialog open, the OTAManager is cancelled and the OTA link
        // reopened; otherwise the ordinary link is rebuilt.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing == true && BtsControlActivity.isUpgrade) {
            mOTAManager?.cancel()
            otaConnect()
        } else {
            normalReconnect()
        }
    }

    /**
     * Parses each frame from btClient. A frame counts only with the page on top and when its
     * address is this speaker's classic or BLE address. Each one is logged to ByteUtil.blueLogs,
     * dropped if equal to a frame already in receiveDatas, and added to it otherwise. For models
     * where PageUtil.isJieli holds, frames are ignored during an upgrade. Parsing then switches on
     * the first byte, on the UI thread.
     */
    fun onDataReceived(data: ReceiveData) {
        device.isConnected = true
        if (ActivityUtils.getTopActivity() is BtsControlActivity) {
            if (device.address  == data.address || device.bleAddress == data.address) {
                LogUtils.d("接收数据 "+data.data.asList())
                ByteUtil.blueLogs.add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 " + data.data.asList()
                    )
                )
                if (receiveDatas.contains(data)) {
                    LogUtils.d("接收数据 重复 " + data.data.asList())
                    return
                }
                receiveDatas.add(data)
                if (PageUtil.isJieli(data.name)) { //杰理芯片
                    if (BtsControlActivity.isUpgrade) return
                    if (!TextUtils.isEmpty(data.address) && device.bleAddress == data.address) {
                        normalView()
                    }
                }
                var bts = data.data
                if (data.name == "Tribit StormBox Flow"
                    || data.name == "Tribit XSound Plus 2"
                    || data.name == "Tribit ThunderBox Plus 2"
                    || data.name == "Tribit XSound Go"
                    || data.name == "Tribit StormBox 2"
                    || data.name == "Tribit StormBox Mini+"
                    || data.name == "Tribit StormBox Lava"
                    || data.name == "Tribit StormBox Max"
                    || data.name == "Tribit StormBox Micro 3"
                    || data.name == "Tribit PocketGo"
                    || data.name == "TRIBIT XSound Go"

                ) {
                    // Frames for these models carry their length in bytes 7 and 8, low byte first,
                    // and need at least 9 bytes. When more bytes arrived than that length and the
                    // length is above 9, the rest is passed back to this method if it has 9 bytes
                    // or more, and only the first part is handled here. For example, bytes 7 and 8
                    // of 12 and 0 give 12, so a 25-byte buffer splits into 12 bytes handled here
                    // and 13 passed back.
                    if (data.data.size < 9) return
                    //本地
                    val index = (data.data[7].toInt() and 0xFF) + (data.data[8].toInt() and 0xFF) * 256
                    if (data.data.size > index) {
                        //如果数据出现连包 需要重新分开数据  本地 远端
                        if (index > 9) {
                            LogUtils.d("接收的数据 连包了")
                            val next = ReceiveData(
                                name = data.name,
                                address = data.address,
                                data =
                                    data.data.copyOfRange(
                                        index,
                                        data.data.size
                                    )
                            )
                            if (next.data.size >= 9) onDataReceived(next)
                            bts = data.data.copyOfRange(
                                0,
                                index
                            )
                        }
                    }
                }

                if (data.name == "Tribit StormBox Micro 2") {
                    // For the model named here, byte 5 is kept as Bts12Util.type, which reply
                    // command 19 tests.
                    Bts12Util.type = bts[5].toInt()
                }
                activity?.runOnUiThread {
                    // A first byte of -22 sends the whole unsplit buffer to the ViewModel: the one
                    // model named gets bts52Read and every other name gets bts56Read. A first byte
                    // of 0x09 marks a reply whose command number picks the field to update. Other
                    // first bytes reach only the disconnect check at the end.
                    when (bts[0].toInt()) {
                        -22 -> {
                            // Bts52 / Bts56 frames
                            mViewModel.bts52Data.bluetoothAddress = data.address
                            if(device.blueName == "Tribit StormBox Blast"){
                                mViewModel.bts52Read(data.data)
                            }else{
                                mViewModel.bts56Read(data.data)
                            }
                            // Inside these frames, byte 2 of 0x42 opens the OTA link, and 0x60
                            // carries the second battery. A level above 0 shows its row; 0 or less
                            // hides it.
                            if (bts[2].toInt() == 0x42) {
                                bts56OtaStart()
                            }
                            if (bts[2].toInt() == 0x60) {
                                val bts52 = Bts52Util.payloadToState(Bts52Util.getReceive(bts))
                                if(bts52 > 0){
                                    LogUtils.d("从机电量-- $bts52")
                                    mBinding.rlBattery.visibility = View.VISIBLE
                                    mBinding.tvBatteryRight.text = "从机电量 $bts52%"
                                    mBinding.ivBatteryRight.setProgress(bts52)
                                }else{
                                    mBinding.rlBattery.visibility = View.GONE
                                    mBinding.tvBatteryRight.text = "0%"
                                    mBinding.ivBatteryRight.setProgress(0)
                                }
                            }
                        }
                        0x09 -> { //应答指令
                            val receive = Bts35BlueUtil.getReceive(bts)
                            // Two models take their region flag from Bts35BlueUtil.getType() being
                            // 2, and queryVersion then adds _c for them.
                            if (device.blueName == "Tribit StormBox Max") {
                                Bts37Constant.isChina = (Bts35BlueUtil.getType() == 2)
                            }
                            if (device.blueName == "Tribit StormBox Micro 3") {
                                Bts36Constant.isChina = (Bts35BlueUtil.getType() == 2)
                            }
                            when (receive.command) {
                                9, 136 -> { //音量获取
                                    volume = Bts35BlueUtil.payloadToState(receive)
                                    mBinding.sbSound.setProgress(volume)
                                }
                                2 -> { //电池  主机 从机
                                    val battery = Bts35BlueUtil.payloadToState(receive)
                                    device.left = battery.toString()
                                    device.right = "0"
                                    LogUtils.d("电量--- $battery")
                                    battertView(battery)
                                }
                                32 -> {
                                    val battery = Bts13Util.payloadToState(receive)
                                    mViewModel.batteryState.value = battery
                                }
                                // The version reply is text, and the part after the first v
                                // becomes versionName, so abcv1.0.5 gives v1.0.5; the text needs
                                // at least one v. version only rises: a lower report is ignored,
                                // and a higher one also updates the database after a successful
                                // upgrade. The reply then triggers the slider check, the state
                                // queries and, for all but one model, the firmware query.
                                6 -> { //查固件版本号
                                    val bts35Content =
                                        Bts35BlueUtil.payloadToString(receive)
                                    val bts35ContentLastV = bts35Content.split("v")
                                    device.versionName = "v${bts35ContentLastV[1]}"
                                    var deviceVersion = DateUtils.versionView(device.versionName)
                                    device.version = deviceVersion.toString()
                                    if (deviceVersion > version) {
                                        version = deviceVersion
                                        updateDeviceInfo()
                                    }
                                    if(device.blueName == "Tribit XSound Mega" || device.blueName == "Tribit StormBox Micro 2"){
                                        device.deviceType = Bts35BlueUtil.getType()
                                    }
                                    if(device.blueName == "Tribit StormBox Flow" ||
                                        device.blueName == "Tribit XSound Go"||
                                        device.blueName == "Tribit XSound Plus 2"||
                                        device.blueName == "Tribit ThunderBox Plus 2"||
                                        device.blueName == "Tribit StormBox 2"||
                                        device.blueName == "Tribit StormBox Mini+"||
                                        device.blueName == "Tribit StormBox Lava"||
                                        device.blueName == "Tribit StormBox Max"||
                                        device.blueName == "Tribit StormBox Micro 3" ||
                                        receive.name == "Tribit PocketGo"||
                                        device.blueName == "TRIBIT XSound Go"
                                    ){
                                        device.deviceType = 2
                                    }
                                    bts31Volumu()
                                    queryState()
                                    if(device.blueName != "Tribit StormBox Flow"){
                                        queryVersion()
                                    }
                                    if(device.blueName == "Tribit StormBox Mini+"){
                                        PageUtil.isNewVersion33 = DateUtils.versionView(device.version)>10140
                                    }
                                    PageUtil.isNewVersion = device.blueName == "Tribit StormBox Lava"&& DateUtils.versionView(device.version)>10199
                                }
                                66 -> { //OTA
                                    bts56OtaStart()
                                }
                                8 -> { //播放 暂停
                                    val playPause = Bts35BlueUtil.payloadToState(receive)
                                    isPlay = playPause == 1
                                    playStateView()
                                }
                                21 -> {
                                    val light = Bts35BlueUtil.payloadToState(receive)
                                    SPUtils.getInstance()
                                        .put(device.address + "light_mode", light)
                                    lightView(light)
                                }
                                // The EQ reply is comma-separated text: its first value is the
                                // preset index, and the model's EqUtil reader turns the rest into
                                // the curve. For index -2, a saved name other than the default EQ
                                // title selects slot 4. Otherwise the default title and preset 1
                                // are stored, the curve is saved as custom (except for one model),
                                // and slot 5 is shown. Any other index goes through
                                // EqUtil.preEqIndex.
                                5 -> {
                                    hasQueryState = false
                                    val content = Bts35BlueUtil.payloadToString(receive)
                                    LogUtils.d(content)
                                    if (TextUtils.isEmpty(content)) return@runOnUiThread
                                    val eqDataIndex = content.split(",")
                                    if (eqDataIndex.isEmpty()) return@runOnUiThread
                                    val eqIndex = eqDataIndex[0].trim().toInt()
                                    lineData = if(device.blueName == "Tribit XSound Go"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }else if(device.blueName == "Tribit AquaEase"){
                                        EqUtil.getBts11EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Mini+"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "TRIBIT XSound Go"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                   else if(device.blueName == "Tribit XSound Plus 2"){
                                      EqUtil.getBts25EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox 2"){
                                        EqUtil.getBts30EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Max"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Pro"){
                                        EqUtil.getBts31EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit PocketGo"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                   else if(device.blueName == "Tribit StormBox Micro 2"){
                                        EqUtil.getBts12EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Micro 3"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit ThunderBox Plus 2"){
                                        EqUtil.getBts25EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Flow"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Lava"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }else{
                                        EqUtil.getEqData(eqDataIndex)
                                    }
                                    if (eqIndex == -2) { //自定义
                                        val savedName = SPUtils.getInstance()
                                            .getString(device.blueName + device.address + "name","")
                                        if(ResourceUtils.getString( R.string.title_eq) != savedName
                                            &&  !TextUtils.isEmpty(savedName)){
                                            index = 4
                                            eqName = savedName
                                            updateEqView(4)
                                        }else{
                                            eqName = ResourceUtils.getString( R.string.title_eq)
                                            SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
                                            SPUtils.getInstance().put(device.blueName + device.address, 1)
                                            if(device.blueName != "Tribit StormBox Pro"){
                                                saveCustomEq()
                                            }
                                            index = 5
                                            updateEqView(5)
                                       }
                                    } else {
                                        preEqIndex(eqIndex)
                                    }
                                }
                                // The type is stored per address and followed by queryVersion,
                                // because the battery type can change the firmware suffix.
                                18 -> { //电池类型
                                    batteryType =  Bts13Util.payloadToState(receive)
                                    SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                                    queryVersion()
                                    if(SConfig.IS_PRE){
                                        ToastUtils.show(
                                            if(batteryType == 0) "力科电池" else "威力电池"
                                        )
                                    }
                                }
                                19 -> {
                                    // Command 19 leads only to queryVersion, and only when
                                    // Bts12Util.type is 2.
                                    val state = Bts12Util.payloadToState(receive)
                                    if (Bts12Util.type.toInt() == 2) {
                                        if (state == 0) {
                                            queryVersion()
                                        } else {
                                            queryVersion()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // removeReceiveAfterDelay is launched for each frame that passed the duplicate
                    // check.
                    lifecycleScope.launch {
                        removeReceiveAfterDelay(data)
                    }
                    // A 10-byte frame starting with 0 is taken as the speaker's disconnect notice,
                    // except for the two models named, whose page state is left as it is.
                    if (bts[0].toInt() == 0 && bts.size == 10 && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit StormBox Max") {
                        //断开连接
                        blueDisconnect()
                        PageUtil.isConnecting = false
                    }
                }
            }
        }
    }

    /**
     * Acts only during an upgrade with current 0: the data link is closed, and 200 ms later the
     * OTA connector connects to the classic address, after which mOnConnectionListener prepares
     * the transfer.
     */
    private fun bts56OtaStart() {
        if (BtsControlActivity.isUpgrade && BtsControlActivity.current == 0) {
            LogUtils.d("OTA开始")
            btClient.closeConnections()
            val mBluetoothDevice =
                btClient.bluetoothAdapter.getRemoteDevice(
                    getDevice().address
                )
            lifecycleScope.launch {
                delay(200)
                mBluzConnector?.connect(mBluetoothDevice)
            }
        }
    }

    private fun bts31Volumu() {
        // One model's slider gets 31 steps above version 10146 and 16 otherwise, so 10147 gives
        // 31.
        if (getDevice().blueName == "Tribit StormBox Pro") {
            if (version > 10146) {
                mBinding.sbSound.max = 31
            } else {
                mBinding.sbSound.max = 16
            }
        }
    }

    private fun playStateView() {
        // Same icon logic as playView, but without copying isPlay into the device object.
        if (isPlay) mBinding.ivPlay.setImageResource(R.mipmap.music_icon_pause)
        else mBinding.ivPlay.setImageResource(R.mipmap.music_icon_play)

        LogUtils.d("播放状态-- ${isPlay.toString()}")
    }

    private fun lightView(ii: Int) {
        // Maps a light mode number to its label: 1 to 4 each have their own text (1 differs for
        // one model), and 0 or any other value shows the no-light text.
        when (ii) {
            1 -> {
                if (getDevice().blueName == "Tribit AquaEase") {
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.unified_light)
                } else
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.one_light)
            }

            2 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.two_light)
            }

            3 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.breathing)
            }

            4 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.close_lighting)
            }

            else -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.no_light)
            }
        }
    }

    private fun preEqIndex(i: Int) {
        // Converts the speaker's preset number to an EQ slot with EqUtil.preEqIndex and shows it.
        updateEqView(EqUtil.preEqIndex(i, getDevice().blueName))
    }

    private fun saveCustomEq() {
        // Stores the curve in the same bracketed list form that updateEqView slot 5 parses;
        // removing .0 turns [3.0, -1.0] into [3, -1], so each value reads back as an Int. The same
        // text goes into eqLists item 1.
        val eqCustom = lineData.toList().toString().replace(".0", "").trim()
        SPUtils.getInstance().put("eq_custom" + getDevice().blueName, eqCustom)
        eqLists[1].ordinate = eqCustom
    }

    private fun battertView(i: Int) {
        // The bar always takes the value. For 0 to 100 the percent is also shown, and 20 or below
        // sets the low-battery flag and the low drawable. So 20 is low, 21 high, and 150 or -1
        // falls back to 0% through leftNull.
        mBinding.ivBattery.setProgress(i)
        if (i in 0..100) {
            mBinding.tvBattery.text = "$i%"
            if (i <= 20) {
                EqListUtil.isLowBattery = true
                mBinding.ivBattery.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.progressbar_battery_low)
            } else
                mBinding.ivBattery.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.progressbar_battery_high)
        } else {
            leftNull()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        // Closes the page for any DeviceDelete event; the event content is not checked.
        activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceUpgrade(info: DeviceUpgradeEvent) {
        upgradeDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun devicePlay(state: PlayStatusEvent) {
        // Any state other than 0 counts as playing.
        isPlay = state.state != 0
        playView()
    }

    /**
     * 播放状态更新
     */
    private fun playView() {
        // Copies isPlay into the device object as well as setting the icon.
        getDevice().isPlay = isPlay
        if (isPlay) mBinding.ivPlay.setImageResource(R.mipmap.music_icon_pause)
        else mBinding.ivPlay.setImageResource(R.mipmap.music_icon_play)
    }

    //喇叭风格更新UI
    fun updateControlCheck(i: Int) {
        // Maps a control-style number to an EQ slot: 0 gives slot 2, 2 gives slot 1, 6 gives slot
        // 3, and anything else gives slot 4.
        when (i) {
            0 -> {
                updateEqView(2)
            }

            2 -> {
                updateEqView(1)
            }

            6 -> {
                updateEqView(3)
            }

            else -> {
                updateEqView(4)
            }
        }
    }

    /**
     * OTAManager status changes are acted on only when BtsControlActivity.current is 0, and the
     * status is kept in mOTAStatus for the disconnect handlers. Status 3 starts the transfer.
     * Status 5 closes the data link for models not in the first list, shows REBOOT for models not
     * in the second, and for four models sets isSuccess while leaving isUpgrade on, so the
     * disconnect that follows completes in checkOtaResult. Status 1 during an upgrade reports
     * failure, logs it and resets the OTA objects.
     */
    override fun onStatus(state: Int) {
        if (BtsControlActivity.current == 0) {
            LogUtils.d("OTAManager Status: $state")
            mOTAStatus = state
            activity?.runOnUiThread {
                when (state) {
                    3 -> {
                        mOTAManager?.upgrade()
                    }

                    5 -> {
                        if (getDevice().blueName != "Tribit StormBox Flow" && getDevice().blueName != "Tribit XSound Go" && getDevice().blueName != "Tribit XSound Plus 2" && getDevice().blueName != "Tribit ThunderBox Plus 2" && getDevice().blueName != "Tribit StormBox 2" && getDevice().blueName != "Tribit StormBox Mini+" && getDevice().blueName != "Tribit StormBox Blast 2" && getDevice().blueName != "Tribit StormBox Lava" && getDevice().blueName != "Tribit StormBox Max" && getDevice().blueName != "Tribit PocketGo" && getDevice().blueName != "TRIBIT XSound Go" && getDevice().blueName != "TRIBIT StormBox Blast 2")
                            btClient.closeConnections()
                        if (getDevice().blueName != "Tribit StormBox Blast" && getDevice().blueName != "Tribit StormBox Blast 2" && getDevice().blueName != "Tribit StormBox Micro 3" && getDevice().blueName != "TRIBIT XSound Go" && getDevice().blueName != "TRIBIT StormBox Blast 2")
                            mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")

                        if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "Tribit StormBox Micro 3" || getDevice().blueName=="TRIBIT XSound Go" || getDevice().blueName=="TRIBIT StormBox Blast 2") {
                            BtsControlActivity.isSuccess = true
                            BtsControlActivity.isUpgrade = true
                        }
                    }

                    1 -> {
                        if (BtsControlActivity.isUpgrade) {
                            sendError()
                            reason = "STATE_IDLE"
                            showUpgradeFailedDialog()
                            upgradeErrorLog("STATE_IDLE")
                            resetOtaState()
                        }
                    }
                }
            }
        }
    }

    private fun sendError() {
        // For the two names checked, sends dspTransferOver(2) over the OTA connector's stream;
        // other models get nothing.
        if (getDevice().blueName=="Tribit StormBox Blast 2" || getDevice().blueName =="TRIBIT StormBox Blast 2")
            mBluzConnector?.io?.write(Bts52Util.dspTransferOver(2))
    }

    /**
     * A PSN of 0 or below restarts the count. Otherwise, a number that is not one above the last
     * shows a warning toast (for example 4 then 6), and the new number is kept either way.
     */
    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
        activity?.runOnUiThread {
            if (psn <= 0) {
                mAudioDataPSN = 0
                return@runOnUiThread
            } else if (psn != mAudioDataPSN + 1) {
                ToastUtils.show("注意：PSN不连续，上一个PSN：${mAudioDataPSN}，当前PSN：${psn}")
            }
            mAudioDataPSN = psn
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        activity?.runOnUiThread {
        }
    }

    /**
     * Progress as a percent: 512 of 2048 gives 25. Arriving progress closes any failure popup and
     * shows the update dialog again if it was hidden. A total of 0 gives a non-finite double,
     * which toInt turns into 0 or Int.MAX_VALUE.
     */
    override fun onProgress(progress: Int, total: Int) {
        val progressPercentage = (progress.toDouble() / total) * 100;
        activity?.runOnUiThread {
            if (dialogFailed != null && dialogFailed!!.isShow)
                dialogFailed?.dismiss()
            if (mDeviceUpdateDialog == null || mDeviceUpdateDialog?.isShowing == false) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(progressPercentage.toInt())

        }
    }

    /**
     * OTAManager errors show the failure popup with the code and message as the reason, and log
     * the message.
     */
    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        activity?.runOnUiThread {
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    /**
     * Creates the OTAManager once, on the stream of whichever connector exists at that moment. It
     * is kept until resetOtaState sets it to null, even if mBluzConnector is replaced.
     */
    private fun otaInit() {
        if (mOTAManager == null) {
            mOTAManager = OTAManager(mBluzConnector?.io)
            mOTAManager?.setListener(this)
        }
    }

    /**
     * Ordinary connection attempt, guarded by PageUtil.isConnecting, which one model bypasses. For
     * models where isJieli holds, it connects over BLE through connectBts33 when btClient already
     * reports the classic link, and otherwise opens the Bluetooth settings. Others observe
     * connect(device): success resets reconnect to 3 and shows the controls, and an error retries
     * through checkAndReconnect while reconnect is above 0, so at most three retries before the
     * disconnected state and system dialog.
     */
    private fun checkedToConnect(device: BluetoothDevice) {
        if (PageUtil.isConnecting && device.name != "Tribit StormBox Max"){
            LogUtils.d("普通连接。。 中")
            return
        }
        // Cleared on the Jieli path as it hands off; otherwise only by the observer below, on
        // success, before a retry or once retries run out.
        PageUtil.isConnecting = true
        LogUtils.d("普通连接。。")
        val name = device.name ?: "Unknown Device"
        if (PageUtil.isJieli(name)) {
            PageUtil.isConnecting = false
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
                        if (reconnect > 0) {
                            reconnect--
                            DialogManager.showDialog(
                                DialogHelper.getDefaultLoadingDialog(context, false)
                                    .setLoadingText(ResourceUtils.getString(R.string.connect_tip))
                            )
                            PageUtil.isConnecting = false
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
        // Uses the BLE address stored under ble_address plus the classic address. With none
        // stored, a scan by the classic address starts instead.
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
     * Turns btClient.connectDevice into LiveData. Each call gives a new stream, which
     * checkedToConnect observes.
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

    /**
     * Clearing hasQueryState lets the next onResume send the state queries again.
     */
    override fun onStop() {
        super.onStop()
        hasQueryState = false
    }

    /**
     * DSP upgrade path, for the DSP model only. It registers this fragment as the DSP listener and
     * waits for btClient.bleConnected to report the derived BLE address before starting dspOta.
     * Meanwhile the data link is closed, and after 4 s that BLE address is scanned.
     */
    private fun dspConnect() {
        val mac = UpdateUtils.bts52BleMac(device.address)
        if (device.blueName == "Tribit StormBox Blast 2") {
            btClient.setDspListener(this)

            btClient.bleConnected.observe(this) {
                if (it != null && it.deviceAddress == mac) {
                    dspOta()
                }
            }
            lifecycleScope.launch {
                btClient.closeConnections()
                delay(4000)
                btClient.bleScan(mac)
            }
        }
    }

    /**
     * Builds the DspManager once from the DSP file and its size. hasBt tells btClient whether a
     * main firmware upgrade follows, and incoming DSP data goes to receiveDspData on a MainScope
     * coroutine.
     */
    private fun dspOta() {
        if (dspManager == null) {
            dspManager = DspManager(
                filePathDsp,
                File(filePathDsp).length(),
                btClient,
                this
            )
            btClient.hasBt =(this.lastUpgrade!=null)

            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    MainScope().launch { receiveDspData(data) }
                }
            })
        }
    }

    /**
     * When the DSP transfer finishes, the DSP objects are released. If a main firmware offer
     * exists, the dialog switches to it and starts it, leaving the upgrade flags set; otherwise
     * the upgrade is marked successful and dialogStatuSuccess runs.
     */
    override fun onSuccess() {
        activity?.runOnUiThread {
            isDsp = false
            dspManager?.release()
            dspManager = null
            btClient.clearReceiverDsp()
            if (lastUpgrade != null) {
                mDeviceUpdateDialog?.downloadUrlDsp = ""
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

    /**
     * Shared by DSP progress and handleProgress; it updates the dialog on the UI thread.
     */
    override fun progress(pro: Int) {
        activity?.runOnUiThread {
            mDeviceUpdateDialog?.setUploadProgress(pro)
        }
    }

    /**
     * On DSP failure, the DspManager is aborted and dropped and isDsp is cleared, so a retry
     * through startDfu follows the non-DSP branch. The failure popup shows the given text, or the
     * generic OTA error text when it is empty.
     */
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
     * When the DSP side reports busy, the manager is dropped and dspConnect runs again, closing
     * the link and scanning again.
     */
    override fun onBusy() {
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    private fun testDsp() {
        lifecycleScope.launch {
            delay(1000)
            mDeviceUpdateDialog?.downloadUrlDsp = ""
            mDeviceUpdateDialog?.titleUpdate()
            delay(1000)
            BtsControlActivity.isSuccess = true
            dialogStatuSuccess()
        }
    }

    override fun onSendFail() {
        // Send failures count only during an upgrade, and they are reported as a DSP error with an
        // empty text.
        if (BtsControlActivity.isUpgrade) onError("")
    }

    /**
     * Decides what a classic link event for this speaker means. Status 5 during an upgrade counts
     * as success. A connected event shows the controls and reconnects. A disconnected one shows
     * the disconnected panel and posts ConnectStatus(false).
     */
    private fun checkOtaResult(isConnected: Boolean) {
        LogUtils.d("蓝牙断连-- $mOTAStatus ${BtsControlActivity.isUpgrade}  $isConnected")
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
        // Reconnects when a ConnectedDeviceEvent carries this speaker's address.
        if (dev.device?.address == device.address){
            LogUtils.d("BTS20N音箱重连")
            normalReconnect()
        }
    }

    /**
     * 每秒查询一次电量
     */
    private fun queryBattery() {
        // Skipped for one model, and when a poll is already active. Each second it checks only
        // while the page is resumed and visible, the classic link is up and no upgrade runs, and
        // only while the battery bar still shows 0. The query is skipped when neither btClient's
        // data thread nor its BLE device belongs to this speaker, and the loop ends with
        // lifecycleScope.
        if (device.blueName == "Tribit StormBox Max") {
            return
        }
        if (batteryJob?.isActive == true) return
        batteryJob = lifecycleScope.launch {
            val battert = QueryBattert.getInstance()
            while (true) {
                delay(1000)
                if(lifecycle.currentState != Lifecycle.State.RESUMED || isHidden) continue
                if (BlueToothReceiver.isConnectClassicBT(device.address) && !BtsControlActivity.isUpgrade) { //经典蓝牙已经连接，电量未获取时不断去查询电量
                    if(mBinding.ivBattery.progress == 0) {
                        if(btClient.mConnectedThread?.address != device.address && device.bleAddress != btClient.bleDevices?.deviceAddress) continue
                        btClient.queryBattery(device.blueName)
                    }
                }
            }
        }
    }

    fun onBluetoothRemoved() {

    }

    override fun onDeviceFound(device1: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }
}
