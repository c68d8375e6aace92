package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.BluzDeviceFactory
import com.actions.ibluz.factory.IBluzDevice
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.repository.upgrade.ProgressViewData
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.MainApplication
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeleteDeviceEvent
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.tool.ota.bean.DeviceConnection
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAState
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NameEditDialog
import com.obvomex.tribit.utils.ui.dialog.SleepTimePopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Serves as the listener for the update dialog's buttons, the OTAManager, BlueToothReceiver
 * connection changes, view clicks, the DspManager upgrade and BtClient's DSP events, so most entry
 * points here are callbacks fired by those components rather than calls made by this class.
 */
class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    /**
     * Assigned in getBinding; every view update and most handlers read it, so none of them may run
     * before getBinding has returned.
     */
    lateinit var mBinding: ActivityBtsInfoNewBinding

    /**
     * Created in getBinding from the activity's ViewModelProvider, so it survives configuration
     * changes and is shared by all the observers registered in initObserver.
     */
    lateinit var mViewModel: ViewModelDeviceBts

    /**
     * Holds the upgrade progress dialog. It is null until upgradeDialog first builds it and goes
     * back to null in updateDialogDismiss. Many checks treat "non-null and isShowing" as "an
     * upgrade is on screen".
     */
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * Set by updateName and cleared by nameUpdate, so the bindDevices patch and the "32104_8"
     * report happen once per rename.
     */
    var isEdit_name = false
    private var deviceName: String = "Tribit XSound Mega"
    private var deviceNmae: String = ""
    /**
     * Firmware version with the 10000 offset used by DateUtils.versionView. Every row threshold
     * (sleepView, voiceView, shutdownView, volumeView) compares against it. With the default
     * 10000, any threshold above 10000 keeps the older layout until a real version arrives.
     */
    var version = 10000 // 设备版本
    private var reconnect = 3
    /**
     * True means auto-shutdown is enabled. onAutoShutdownChanged derives it from a reported 0, the
     * sleep frame from a switch field other than "0", and rl_shutdown clicks flip it before
     * shutdown() sends it.
     */
    var isShutDown = true
    /**
     * True while the stored sleep time is above zero minutes; the rl_sleep click flips it to show
     * or hide the time-picker rows.
     */
    var isSleep = false
    /**
     * Voice-prompt state. It is sent by voice() after a click, and replies set it from an integer
     * (non-zero is on) or from a string containing "1".
     */
    var isVoice = true
    var isMac = false
    /**
     * Stored as 1 or 0 by onMacChanged; macView turns it into isMac and the row drawable, and the
     * rl_mac click sends it with Bts52Util.setMac.
     */
    var mac = 0
    var isVolume = false

    var isGame = false
    var sleepH = 0
    var sleepM = 0
    /**
     * Read from the 0x12 frame and saved per address; in phoneBattery the value 1 adds the "_1"
     * suffix to the server model name for one model.
     */
    var batteryType = 0

    //亮度
    var lightVolume = 1
    var howing = 0
    var shutDown = 0
    /**
     * Set only when an upgrade has been confirmed finished; dialogStatuSuccess, updateDeviceInfo
     * and the OTA disconnect handler act differently while it is true, and onDialogUpdateNow
     * clears it when a new upgrade starts.
     */
    var isSuccess = false
    /**
     * Text handed to UpgradeFailedPopup; each failure path sets it before calling
     * showUpgradeFailedDialog, since the popup is built with the value current at that moment.
     */
    var reason: String = ""

    /**
     * The failure popup; showUpgradeFailedDialog dismisses and rebuilds it on every failure, and
     * onProgress dismisses it when transfer resumes.
     */
    var dialogFailed: BasePopupView? = null
    /**
     * Created by otaInit each time mBluzConnector connects, wrapping that connection's io. It is
     * released in onDestroy, and otaPrepare does nothing while it is null.
     */
    var mOTAManager: OTAManager? = null
    /**
     * Chosen per model in afterCreate ("SPP_ONLY" or "BLE" transport, after the matching UUID is
     * set) and rebuilt in otaConnect for some models. It stays null for models without an OTA
     * branch.
     */
    var mBluzConnector: IBluzDevice? = null
    /**
     * Last state reported to onStatus, starting at 1. The value 5 marks a finished transfer for
     * checkOtaResult and updateUpgradeView. The connection listener prepares again on 1 and
     * cancels then prepares on 0, and successful completion resets it to 0.
     */
    var mOTAStatus = 1

    /**
     * Ensures btClient.queryVersion is sent at most once per activity instance when an upgrade is
     * requested without a known DSP.
     */
    var hasQueryVersion = false
    /**
     * Counts failures since the last success; UpgradeFailedPopup.showType receives it, and it is
     * reset on success and in onDestroy.
     */
    var failedCount = 0
    /**
     * Remaining createBond retries after a reset when bonding drops to BOND_NONE; with 3, three
     * new bonds are attempted before hasReset is cleared.
     */
    var reCreateBond = 3
    /**
     * Local path of the firmware file resolved in onStartDfu; otaPrepare hands it to the
     * OTAManager and the OTA connection handler hands it to the view model.
     */
    var filePath = ""
    /**
     * Local path of the DSP image (a path containing "MVAX"); dspOta opens a DspManager over this
     * file and its length.
     */
    var filePathDsp = ""

    /**
     * Bound to the application-wide BtClient in afterCreate; checkConnection and checkBoard test
     * isInitialized because onResume can run first.
     */
    lateinit var btClient: BtClient

    /**
     * At most one DSP upgrade session. dspOta creates it, and onSuccess, onError and onBusy
     * release it and set it to null so a later dspOta builds a fresh one.
     */
    var dspManager: DspManager? = null
    var isHowing = false
    /**
     * Set by deviceReset. While true, foregroundConnect is skipped and the bond observer handles
     * reconnection; a bonded event or running out of retries clears it.
     */
    var hasReset = false
    var resumed = false
    /**
     * True while the pending check or upgrade is for the DSP image. startDfu then goes to
     * dspConnect instead of otaPrepare, and noNewVersion shows the stored DSP result.
     */
    var isDsp = false
    /**
     * Set when the reported DSP version is not 47; phoneBattery then checks the DSP server name
     * before the firmware one.
     */
    var hasDsp = false
    /**
     * Set by phoneBattery1 so that the next dspResult opens the upgrade dialog straight away;
     * otherwise the DSP result waits to be combined with the firmware result.
     */
    var onlyDsp = false
    /**
     * True from the moment an upgrade is confirmed until success, cancel or dismissal. onResume
     * skips its reconnect check, Jieli frames are ignored, and disconnects count as upgrade
     * failures while it is set.
     */
    var isUpgrade = false
    /**
     * Last packet sequence number seen by onAudioDataReceived, used to detect gaps; a sequence
     * number of zero or below resets it.
     */
    private var mAudioDataPSN: Int = 0
    /**
     * Filled once by sleepList in the order off, 10, 30, 60 minutes with codes "0" to "3"; a
     * second call would append duplicates.
     */
    var sleepItems = ArrayList<ItemBean>()
    /**
     * Filled by shutdownList; the sleep frame maps switch state 1 to 4 onto indexes 0 to 3 and
     * every other state onto index 4, so the order here must not change.
     */
    var shutdownItems = ArrayList<ItemBean>()
    /**
     * Latest DSP image offered by the server. When both this and otaUpdate are set, upgradeDialog
     * shows the combined DSP-then-firmware dialog.
     */
    var dspUpdate: LastUpgradeInfo? = null
    /**
     * Latest firmware offered by the server. Its presence tells dspOta and onSuccess whether a
     * firmware upgrade follows the DSP one.
     */
    var otaUpdate: LastUpgradeInfo? = null
    /**
     * Counts connection failures (states 4 and 14) of the OTA link; onConnected resets it, and
     * retries stop once it reaches 5.
     */
    private var reOtaConnect: Int = 0
    private  var mRemoteStatus: RemoteStatus? = null

    /**
     * Used by the Bluz connector during discovery; only onFound and onConnectionStateChanged act.
     */
    private val mOnDiscoveryListener: IBluzDevice.OnDiscoveryListener = object : IBluzDevice.OnDiscoveryListener {
        override fun onDiscoveryStarted() {

        }

        override fun onDiscoveryFinished() {

        }

        // Connects only to the device whose address equals the BLE address UpdateUtils.bts52BleMac
        // derives from this speaker's classic address, so other devices found by the scan are
        // ignored.
        override fun onFound(device: BluetoothDevice?) {
            var ota52Mac = UpdateUtils.bts52BleMac(this@BtsInfoNewActivity.device.address)
            LogUtils.d("发现后连接 --- " + device?.name + " " + device?.address)
            if (ota52Mac == device?.address) {
                LogUtils.d("发现后连接")
                mBluzConnector?.connect(device)
            }
        }

        /**
         * Retries the connection to a StormBox Blast 2 on states 4 and 14,
         * and completes a finished upgrade on state 13.
         */
        override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            // The counter below is shared by both codes and only reset in
            // mOnConnectionListener.onConnected, so at most four retries follow in a row (counts 1
            // to 4).
            if (state == 4 || state == 14) {
                reOtaConnect ++
                if (reOtaConnect < 5 &&( device?.name?.contains("Tribit StormBox Blast 2") == true
                            || device?.name?.contains("TRIBIT StormBox Blast 2") == true)) {
                    lifecycleScope.launch {
                        LogUtils.d( "重连 reOtaConnect --- " + reOtaConnect + device?.name)
                        // connect returns a flow wrapped by asLiveData, which collects only while
                        // observed; the empty observer keeps the attempt alive for this activity's
                        // lifecycle and ignores the result.
                        val btsState = connect(device!!)
                        btsState.observe(this@BtsInfoNewActivity) { result ->
                        }
                    }
                }
            }
            // Completion on state 13 needs the dialog at 100 percent and isUpgrade set; mOTAStatus
            // is then set to 0 so checkOtaResult, which requires 5, cannot finish the same upgrade
            // a second time.
            if (state  == 13) {
                if ((device?.name?.contains("Tribit StormBox Blast 2") == true)
                    ||( device?.name?.contains("TRIBIT StormBox Blast 2") == true)) {
                    if(mDeviceUpdateDialog?.progress ==100&&isUpgrade){
                        isSuccess = true
                        isUpgrade = false
                        mOTAStatus = 0
                        dialogStatuSuccess()
                    }
                }
            }
        }
    }

    /**
     * Runs when mBluzConnector has opened its OTA link; every connection gets a new OTAManager
     * before any prepare call.
     */
    private val mOnConnectionListener: IBluzDevice.OnConnectionListener = object : IBluzDevice.OnConnectionListener {
        override fun onConnected(mBluetoothDevice: BluetoothDevice) {
            LogUtils.d("entry: " + mBluetoothDevice.name + "|" + mBluetoothDevice)
            reOtaConnect = 0
            // Must come before otaPrepare below, since otaPrepare works only through mOTAManager,
            // which is bound to the io of the connector that just connected.
            otaInit()
            if (mBluetoothDevice.name.contains("Tribit StormBox Blast") ||
                mBluetoothDevice.name.contains("Tribit StormBox Lava")
                || mBluetoothDevice.name.contains("Tribit StormBox Micro 3")) {

                // With mOTAStatus 1 (the initial or idle state) the OTA is prepared; with 0 the
                // previous session is cancelled first. Other states leave the link unused.
                if (mOTAStatus == 1) {
                    lifecycleScope.launch {
                        otaPrepare()
                    }
                } else if (mOTAStatus == 0) {
                    LogUtils.d("entry: $mOTAStatus 断开重新OTA")
                    mOTAManager?.cancel()
                    otaPrepare()
                }
            }
        }

        override fun onDisconnected(mBluetoothDevice: BluetoothDevice) {

        }
    }

    /**
     * Posts the device on EventBus on every call; only after a local rename (isEdit_name) does it
     * also report point "32104_8" and copy the new name into the matching DateUtils.bindDevices
     * entry.
     */
    fun nameUpdate(mac: String, name: String) {
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint(
                "32104_8",
                device.blueName
            )
            isEdit_name = false
            // Keys of bindDevices are MAC addresses, so only the entry for this speaker is
            // renamed.
            for ((key, value) in DateUtils.bindDevices) {
                if (key == mac) {
                    value.equipName = name
                }
            }
        }
    }

    /**
     * Wires the data sources, then adjusts the layout per model. batteryView runs first because it
     * sets mViewModel.isSleepNew, which initStrings reads through sleepTime. The connector
     * listeners are attached after the model switch has created the connector.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        // Tells the view model which address its reads and writes belong to before any observer
        // fires.
        mViewModel.currentAddress = device.address
        batteryView()
        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.application)
        // All frames from BtClient arrive here, including those of other speakers; onDataReceived
        // filters by address and top activity itself.
        btClient.receiveData.observe(this){
            it?.apply {
                    onDataReceived(it)
            }
        }
        // When the BLE link reports connected, the device-info request is sent on the IO
        // dispatcher so the send does not block the main thread.
        btClient.bleState.observe(this){
            it?.apply {
                if (it == BluetoothProfile.STATE_CONNECTED) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        btClient.deviceInfo(device.name)
                    }
                }
            }

        }
        // Both rows start hidden; only the XSound Mega-style branch later hands btnUpgrade to
        // Bts35BlueUtil.setOtaView to decide its visibility.
        mBinding.btnUpgrade.visibility = View.GONE
        mBinding.llLight.visibility = View.GONE
        // The log button is shown only in builds where SConfig.IS_PRE is true.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }

        // The OTA button follows the global DateUtils.hasNewVersion flag as it stands when the
        // screen opens.
        if (DateUtils.hasNewVersion) {
            mBinding.btnOta.visibility = View.VISIBLE
        } else {
            mBinding.btnOta.visibility = View.GONE
        }

        // Model switch: sets which rows are visible and, for models updated over the Bluz
        // connector, sets the OTA UUID and creates the connector. Names not listed keep the layout
        // defaults and have no connector.
        when (device.blueName) {
            "Tribit StormBox Mini+" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.GONE
                mBinding.viewVoice.visibility = View.GONE
                mBinding.llVoice.visibility = View.GONE
                mBinding.llShutdownTime.visibility = View.GONE
                mBinding.btnShutdown.visibility = View.VISIBLE
                updateEqbutton()

            }

            "Tribit StormBox Pro" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnShutdown.visibility = View.VISIBLE
                // setUUID must be called before getDevice, because getDevice builds the connector
                // with the UUID set at that moment.
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }

            "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
            "Tribit PocketGo", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
                if (device.blueName == "Tribit StormBox 2"){
                    voiceFive()
                }
                if(device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit PocketGo"){
                    mBinding.llShutdown.visibility = View.GONE
                    mBinding.llShutdownNew.visibility = View.VISIBLE
                }
            }

            // These models run their OTA over BLE
            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                // The connector here uses BLE transport with the UUID from
                // UpdateUtils.bts52OtaUuid. Device info is requested at once if the classic link
                // is already up.
                BluzDeviceFactory.setUUID(UpdateUtils.bts52OtaUuid())
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "BLE")
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    btClient.deviceInfo(device.name)
                }
                // PageUtil.isNewVersion56 is computed in onDspVersionChanged, so these rows
                // reflect whatever that handler last set, possibly for an earlier session.
                if (PageUtil.isNewVersion56) {
                    mBinding.viewMac.visibility = View.VISIBLE
                    mBinding.llMac.visibility = View.VISIBLE
                    mBinding.viewHowling.visibility = View.VISIBLE
                    mBinding.llHowling.visibility = View.VISIBLE
                } else {
                    mBinding.viewMac.visibility = View.GONE
                    mBinding.llMac.visibility = View.GONE
                    mBinding.viewHowling.visibility = View.GONE
                    mBinding.llHowling.visibility = View.GONE
                }
            }

            "Tribit StormBox Micro 2" -> {
                Bts12Util.getType()
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }

            "Tribit XSound Mega" -> {
                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }

            "TRIBIT XSound Go" -> {
                mBinding.llLight.visibility = View.GONE
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mBinding.viewVoice.visibility = View.VISIBLE
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.btnShutdown.visibility = View.VISIBLE
                voiceViewOld(10000)
            }

            "Tribit AquaEase"-> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.btnTime.visibility = View.VISIBLE
                BluzDeviceFactory.setUUID(UUID.fromString(DateUtils.getOtaUuid(device.blueName)))
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            }

        }

        // Safe-call no-ops for models left without a connector; otherwise discovery results and
        // connection events go to the listeners above.
        mBluzConnector?.setOnDiscoveryListener(mOnDiscoveryListener)
        mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
        // initStrings reads the saved sleep and shutdown state; the two lists must be filled
        // before the first sleep frame indexes shutdownItems; obeserverBind starts watching bond
        // changes used after a reset.
        initStrings()
        sleepList()
        shutdownList()
        obeserverBind()
        mViewModel.querySupportDevice(device.blueName,this)

    }
    //低音
    private var bass = 0
    //高音
    private var treble = 0
    //Type课程模式
    private var microType = 0
    private var microOpen = false
    // 是否拉动滚动条的标志
    private var volumInit = false
    private var open3Dnew = true
    private var bassTreble1 = 0
    private var bassTreble2 = 0

    /**
     * Inflates the layout and obtains the view model, then registers observers and click
     * listeners, which all dereference mBinding and mViewModel and therefore come last.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bts_info_new)
            as ActivityBtsInfoNewBinding
        mViewModel = ViewModelProvider(this,ViewModelProvider
            .AndroidViewModelFactory(application))
            .get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        // LiveData observers are tied to this activity, so they stop when it is destroyed.
        initObserver()
        initListener()
        return mBinding
    }

    /**
     * resumed mirrors the lifecycle. The connection check is skipped during an upgrade, because it
     * may close sockets or reconnect while the OTA link is in use.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (!isUpgrade) {
            checkConnection()
        }
        checkBoard()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Dismisses the upgrade dialog and releases the OTA manager and connector so no callback
     * reaches a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDeviceUpdateDialog != null) mDeviceUpdateDialog!!.dismiss()
        failedCount = 0
        if (mOTAManager != null) {
            mOTAManager!!.release()
        }
        if (mBluzConnector != null) {
            mBluzConnector!!.release()
        }
        mViewModel.destroy()
        // Clears the reset flag so a later instance does not see a reset in progress.
        hasReset = false
    }

    /**
     * Every row uses this activity as listener; onClick handles some views by identity in
     * onBindingClick and the rest by view id.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.btnTime.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.llLight.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llSleep.setOnClickListener(this)
        mBinding.llSleepNew.setOnClickListener(this)
        mBinding.llShutdownNew.setOnClickListener(this)
        mBinding.llShutdownTime.setOnClickListener(this)
        mBinding.ivShutdown.setOnClickListener(this)
        mBinding.tvShutdown.setOnClickListener(this)
        mBinding.ivVoice.setOnClickListener(this)
        mBinding.ivHelp.setOnClickListener(this)
        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpEq.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)
        mBinding.ivVolume.setOnClickListener(this)
        mBinding.ivHelpVolume.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)
        mBinding.ivMac.setOnClickListener(this)
        mBinding.ivHowling.setOnClickListener(this)
        mBinding.ivHelpMac.setOnClickListener(this)
        mBinding.ivHelpHowling.setOnClickListener(this)
        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)
        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

    /**
     * mViewModel.observer registers the view model's own sources first; the handlers below react
     * to its results.
     */
    private fun initObserver() {
        mViewModel.observer(this)
        // A "no new firmware" result during a DSP check opens the stored DSP offer instead of the
        // "newest version" toast; without a stored offer nothing is shown in that case.
        mViewModel.noNewVersion.observe(this){
            if (it){
                if (isDsp){
                    dspUpdate?.let {
                        showUpgradeDialog(it)
                        return@observe
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.newest_version))
                }
            }
        }
        // No DSP update means the next upgrade request is treated as firmware only.
        mViewModel.noNewDsp.observe(this){
            if (it){
                isDsp = false
            }
        }
        // Keeps the firmware offer so upgradeDialog can combine it with a pending DSP offer.
        mViewModel.update.observe(this) {
            it?.let {
                otaUpdate = it
                showUpgradeDialog(it)
            }
        }

        // The DSP offer is stored; it opens a dialog directly only after the DSP-only button
        // (onlyDsp), which is then cleared.
        mViewModel.dspResult.observe(this){
            it?.let{
                dspUpdate = it
                if (onlyDsp){
                    onlyDsp = false
                    showUpgradeDialog(it)
                }
            }
        }

        // A confirmed server delete removes the local LitePal row for this address, then runs the
        // same cleanup as a local delete.
        mViewModel.delete.observe(this) {
            if (it) {
                LitePal.deleteAll(DeviceBean::class.java, "mac=?", device.address)
                deleteSuccess()
            }
        }
        mViewModel.deviceResult.observe(this) {
            it?.let {
                nameUpdate(it.mac, it.equipName)
            }
        }
        // productFaqUrl carries a JSON list of SupportBean. It replaces DateUtils.support only
        // when non-empty, and the help page opened from update_info_ly reads that list.
        mViewModel.deviceSupport.observe(this) {
            it?.let {
                val type = object : TypeToken<MutableList<com.obvomex.tribit.bean.SupportBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val list = GsonUtils.fromJson<MutableList<com.obvomex.tribit.bean.SupportBean>>(it.productFaqUrl, type)
                    DateUtils.support.clear()
                    DateUtils.support.addAll(list)
                }
            }
        }

        // A reported 3 is drawn as off: 3 goes to updateLightView(0), which shows the turn_off
        // text; other values are drawn as reported.
        mViewModel.light.observe(this) {
            if (it != null && it == 3) {
                updateLightView(0)
            } else {
                updateLightView(it!!)
            }
        }

        // Stored under the same bts35_sleep_time key that sleepTime reads on the next start.
        mViewModel.sleep.observe(this){
            SPUtils.getInstance().put("bts35_sleep_time"+ device.address,it!!)
            updateSleep(it)
        }

        // Handled only for models using the hour and minute sleep row, where the value arrives as
        // "hour,min".
        mViewModel.sleepNew.observe(this){
            onSleepNewChanged(this,it)
        }

        mViewModel.autoShutdown.observe(this){
            onAutoShutdownChanged(this,it)
        }

        mViewModel.voice.observe(this){
            onVoiceChanged(this,it)
        }

        mViewModel.bts52Info.observe(this){
            onBts52InfoChanged(this,it)
        }

        mViewModel.lightVolume.observe(this){
            onLightVolumeChanged(this,it)
        }

        mViewModel.mac.observe(this){
            onMacChanged(this,it)
        }

        mViewModel.howing.observe(this){
            onHowlingChanged(this,it)
        }

        mViewModel.dspVersion.observe(this){
            onDspVersionChanged(this,it)
        }

        mViewModel.otaConnectionMLD.observe(this) {
            onOtaConnectionChanged(this,it)
        }
        mViewModel.otaStateMLD.observe(this) {
           onOtaStateChanged(this,it)
        }
        mViewModel.progressData.observe(this) {
            onProgressChanged(this,it)
        }
    }

    // The value arrives as "hour,min" and is stored as total minutes, so "1,30" is stored as 90.
    private fun onSleepNewChanged(activity: BtsInfoNewActivity, value: String) {
        // The first two comma-separated fields are hour and minute; any further fields are
        // ignored.
        val list = value.split(",")
        val hour = list[0].toInt()
        val min = list[1].toInt()
        SPUtils.getInstance().put("bts35_sleep_time" + activity.device.address, hour * 60 + min)
        activity.updateSleepNew(hour, min)
    }

    private fun onAutoShutdownChanged(activity: BtsInfoNewActivity, value: Int) {
        // The device reports 0 for enabled, so 0 sets isShutDown to true and any other value sets
        // it to false before the icon is redrawn.
        activity.isShutDown = value == 0
        DateUtils.updateView1(activity.isShutDown, activity.mBinding.ivShutdown)
        LogUtils.d("自动关机-- ${activity.isShutDown}")
    }

    private fun onVoiceChanged(activity: BtsInfoNewActivity, value: String) {
        // Any "1" in the string counts as on, so "0,1" and "1" both enable prompts.
        activity.isVoice = value.contains("1")
        if (activity.isVoice) {
            activity.mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.foster_excited)
        } else {
            activity.mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.bts35_voice_new)
        }
        SPUtils.getInstance().put("${activity.device.address}voice_mode", value)
        // voiceView(10032) shows the five-state voice row only when version is at least 10032;
        // otherwise that row is hidden.
        activity.voiceView(10000 + 32)
    }

    // The firmware string must contain "_"; "X_1.0.5" becomes "v1.0.5" and is stored as 10105.
    private fun onBts52InfoChanged(activity: BtsInfoNewActivity, info: InformationViewData) {
        // Nothing is updated unless the report carries battery data; the version fields are
        // derived from the same report.
        if (info.hasBatteryData) {
            activity.device.left = info.left
            activity.device.right = "0"
            LogUtils.d("电量--- ${info.left}")
            if (info.fwVersion.contains("9.4")) {
                info.fwVersion = info.fwVersion.replace("9.4", "1.1")
            }
            activity.device.versionName = "v" + info.fwVersion.split("_")[1]
            // Dots, hyphens and "v" are removed before the offset is added: "v1.2-3" becomes "123"
            // and then 10123.
            activity.version = activity.device.versionName.replace(".", "").replace("-", "").replace("v", "")
                .toInt() + 10000
            activity.device.version = "${activity.version}"
            // The whole device record is cached as JSON under "device_info1", then batteryView
            // redraws the version-dependent rows from the new version.
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(activity.device))
            activity.batteryView()
        }
    }

    /**
     * Saved per address so volumeView(Int) can restore it next time the row is shown.
     */
    private fun onLightVolumeChanged(activity: BtsInfoNewActivity, value: Int) {
        activity.lightVolume = value
        SPUtils.getInstance().put("volume_state" + activity.device.address, activity.lightVolume)
        activity.volumeView()
    }

    /**
     * Saved per address under "mac_state", then macView redraws the toggle.
     */
    private fun onMacChanged(activity: BtsInfoNewActivity, value: Int) {
        activity.mac = value
        SPUtils.getInstance().put("mac_state" + activity.device.address, activity.mac)
        activity.macView()
    }

    /**
     * Saved per address under "howling_state", then howingView redraws the toggle.
     */
    private fun onHowlingChanged(activity: BtsInfoNewActivity, value: Int) {
        activity.howing = value
        SPUtils.getInstance().put("howling_state" + activity.device.address, activity.howing)
        activity.howingView()
    }

    // The version is shown in tenths, so 47 displays as "/v4.7"; the stored copy uses the 10000
    // offset of the device version.
    private fun onDspVersionChanged(activity: BtsInfoNewActivity, value: Int) {
        // hasDsp, which makes phoneBattery check the DSP server name first, is set for every value
        // except 47.
        if (value != 47) {
            activity.hasDsp = true
        }
        DateUtils.dspVersion = value + 10000
        activity.mBinding.ivHelpFire.visibility = View.VISIBLE
        activity.mBinding.tvDsp.text = "/v${value.toDouble() / 10}"
        // For example, a DSP value of 75 gives 10075, above 10074, so firmware newer than 10093 on
        // the matching name enables the MAC and howling rows; Bts52Util.isBts56c enables them
        // regardless of version.
        PageUtil.isNewVersion56 = (
            activity.device.blueName == "Tribit StormBox Blast 2" && (DateUtils.versionView(activity.device.version) > 10093 && DateUtils.dspVersion > 10074 || Bts52Util.isBts56c())
        )
    }

    // 1: connected, 0: disconnected. The file path must be set before initOtaManager; OTA starts
    // four seconds after the connection, with whatever filePath holds then.
    private fun onOtaConnectionChanged(activity: BtsInfoNewActivity, connection: DeviceConnection) {
        if (connection.state == 1) {
            // The OTA manager is set up only if the view model confirms an active connection and a
            // connected device; the path is copied in first because initOtaManager reads it.
            if (activity.mViewModel.isConnected() && activity.mViewModel.connectedDevice != null) {
                activity.mViewModel.filePath = activity.filePath
                activity.mViewModel.initOtaManager()
                activity.mViewModel.isAuth()
                activity.lifecycleScope.launch {
                    delay(4000)
                    LogUtils.d("开始OTA升级")
                    // The path is read again after the delay, so a change to filePath during those
                    // four seconds is what gets sent.
                    activity.mViewModel.startOTA(activity.filePath)
                }
            }
        }
        // After a successful upgrade the drop is passed to blueDisconnect, which leaves the dialog
        // alone once isUpgrade is false; otherwise the view model reconnects to the same device to
        // resume.
        if (connection.state == 0) {
            LogUtils.d("OTA升级--连接断开 " + connection.device?.address)
            // After a successful upgrade a drop only refreshes the dialog; any other drop
            // reconnects to the same device.
            if (activity.isSuccess) {
                activity.blueDisconnect()
            } else
                activity.mViewModel.connectDevice(connection.device!!)
        }
    }

    // 0: finished, 1: preparing, 2: working, 3: needs reconnection
    private fun onOtaStateChanged(activity: BtsInfoNewActivity, otaState: OTAState) {
        LogUtils.d("OTA升级状态-- " + otaState.state)
        // State 2 is progress and is only cast here; the percentage arrives separately through
        // progressData.
        when (otaState.state) {
            1 -> {
                activity.setUpgradeCheck()
            }

            2 -> {
                val working = otaState as OTAWorking
            }

            0 -> {
                val done = otaState as OTAEnd
                LogUtils.d("OTA升级状态-- " + done.code)
                // Only code 0 counts as success; the codes listed below are handled as the
                // branches show and are not interpreted further here.
                when (done.code) {
                    0 -> {
                        activity.isSuccess = true
                        activity.isUpgrade = false
                        activity.dialogStatuSuccess()
                    }

                    // These codes show the fixed "kill the app and retry" reason from bts33Reason.
                    3, 4114, 12295, 20481 -> {
                        LogUtils.d("OTA失败 重新连接-- " + done.code + " " + done.device?.name + " " + done.device?.address)
                        activity.bts33Reason()
                        activity.showUpgradeFailedDialog()
                    }

                    // These codes are ignored and neither success nor failure is shown for them.
                    1048575, 1, 16392, 20485 -> {
                    }

                    else -> {
                        // Any other code is shown to the user as its number.
                        activity.reason = done.code.toString()
                        LogUtils.d("OTA失败 重新连接-- " + done.code + " " + done.device?.name + " " + done.device?.address)
                        activity.showUpgradeFailedDialog()
                    }
                }
            }

            3 -> {
                LogUtils.d("OTA升级状态-- 需要回连 " + otaState.state + " " + otaState.device?.address)
                // No reconnection is attempted when the reported device has no address.
                if (!TextUtils.isEmpty(otaState.device?.address)) {
                    // reconnect to the address whose last octet is one higher
                    val addressPrefix = otaState.device?.address?.substring(0, 15)
                    // Worked example: "AA:BB:CC:DD:EE:FF" keeps "AA:BB:CC:DD:EE:", and 0xFF + 1 =
                    // 0x100, masked with 0xFF, gives "00", so the last octet wraps around and the
                    // prefix stays unchanged.
                    val lastOctet =
                        String.format(java.util.Locale.ROOT, "%02X",
                            (Integer.valueOf(otaState.device?.address?.substring(15)!!, 16) + 1) and 0xFF)
                    val address = addressPrefix + lastOctet
                    LogUtils.d("OTA升级状态-- 需要回连 " + otaState.state + " " + address)
                    // getRemoteDevice only builds a device object for the address; the connection
                    // itself is made by the view model.
                    val remoteDevice = activity.btClient.bluetoothAdapter!!.getRemoteDevice(address)
                    activity.mViewModel.connectDevice(remoteDevice)
                }
            }
        }
    }

    private fun onProgressChanged(activity: BtsInfoNewActivity, progressData: ProgressViewData) {
        // The percentage is truncated, so 99.9 is shown as 99.
        activity.progress(progressData.progressInPercent.toInt())
    }

    /**
     * Order and codes "0" to "3" define the sleep choices; it is called once from afterCreate.
     */
    private fun sleepList() {
        sleepItems.add(ItemBean(ResourceUtils.getString(R.string.close), null, ResourceUtils.getString(R.string.close),"0"))
        sleepItems.add(ItemBean(ResourceUtils.getString(R.string.ten_minutes), null, ResourceUtils.getString(R.string.ten_minutes),"1"))
        sleepItems.add(ItemBean(ResourceUtils.getString(R.string.thirty_minutes), null, ResourceUtils.getString(R.string.thirty_minutes),"2"))
        sleepItems.add(ItemBean(ResourceUtils.getString(R.string.sixty_minutes), null, ResourceUtils.getString(R.string.sixty_minutes),"3"))
    }

    /**
     * The codes "1" to "4" fill indexes 0 to 3 and "0" goes last, so a reported switch of 2 shows
     * shutdownItems[1] (ten minutes) and a reported 0 shows index 4.
     */
    fun shutdownList() {
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.close), null, ResourceUtils.getString(R.string.close),"1"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.ten_minutes), null, ResourceUtils.getString(R.string.ten_minutes),"2"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.twenty_minutes), null, ResourceUtils.getString(R.string.twenty_minutes),"3"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.thirty_minutes), null, ResourceUtils.getString(R.string.thirty_minutes),"4"))
        shutdownItems.add(ItemBean(ResourceUtils.getString(R.string.one_hour), null, ResourceUtils.getString(R.string.one_hour),"0"))
    }

    /**
     * Restarts BtClient's socket read handling for this address, reads the model type, registers
     * for Bluetooth events, shows a toast and redraws the rows.
     */
    private fun initView() {
        //控制管理类
        BtClient.get().handleSocketReadMap(device.address)
        // No TWS state helper exists for this speaker; the restarted read thread above is the
        // only per-address setup kept here.
        microType = Bts35BlueUtil.getType()
        microOpen = (microType == 1)
        BlueToothReceiver.get().addBluetoothListener(this)
        ToastUtils.show("Connected")
        // This layout has no device list to initialise; the rows are set up by batteryView.
        batteryView()
    }

    /**
     * Publishes the device to the view model, then recomputes version from device.version before
     * any threshold check, so every row below compares against the current version.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        // Each branch passes model-specific minimum versions; names not matched keep the
        // visibility set in afterCreate.
        when (device.blueName){
            "Tribit StormBox Blast 2",
            "TRIBIT StormBox Blast 2" -> {
                sleepView(10000)
                shutdownView(10000)
                voiceView(10000)
                volumeView(10000)
                eqButtonView(10000)
                mBinding.btnUpgradeDsp.visibility = View.GONE
            }
            "Tribit XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "Tribit StormBox Max",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
            }
            "Tribit XSound Mega" -> {
                if (Bts35BlueUtil.getType() == 1){
                    sleepView(10044)
                }else{
                    sleepView(10049)
                }
            }
            "Tribit StormBox Micro 2" -> {
                if (Bts12Util.getType() == 1){
                    sleepView(10031)
                }else{
                    sleepView(10022)
                }
            }
            "Tribit StormBox Pro" -> {
                sleepView(10022)
            }
            "Tribit PocketGo" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
                sleepView(10000)
                voiceView(10000)
            }
            "Tribit StormBox Blast" -> {
                sleepView(10017)
                shutdownView(10033)
                voiceView(10033)
                volumeView(10036)
            }
            "TRIBIT XSound Go" -> {
                sleepView(10000)
            }
            "Tribit StormBox Micro 3"-> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.isSleepNew = true
                voiceView(10000)
                eqButtonView(10000)
            }
            "Tribit AquaEase" -> {
                sleepView(10122)
            }
        }

        // The low-battery EQ lock is applied to every model except the three names checked here.
        if (device.blueName != "Tribit StormBox Blast"
            && device.blueName != "Tribit StormBox Blast 2"
            && device.blueName != "TRIBIT StormBox Blast 2"){
            //低电量锁EQ
            lowBattery()
        }

    }

    /**
     * Below the threshold the row is hidden and the saved state is not loaded; otherwise the saved
     * state, defaulting to 1 (on), is restored and drawn.
     */
    fun volumeView(version1:Int){
        if (version < version1) {
            mBinding.viewVolume.visibility = View.GONE
            mBinding.llVolume.visibility = View.GONE
            return
        }
        mBinding.viewVolume.visibility = View.VISIBLE
        mBinding.llVolume.visibility = View.VISIBLE
        // The default 1 means a speaker never reported is shown with the row switched on.
        lightVolume = SPUtils.getInstance().getInt("volume_state" + device.address,1)
        volumeView()
    }

    /**
     * Worked example: with version 10045 and a threshold of 10044, the hour and minute row is
     * shown and isSleepNew becomes true, which decides how sleepTime and the sleep frame read
     * stored values.
     */
    private fun sleepView(version1:Int){
        if (version >= version1){
            mBinding.llSleep.visibility = View.GONE
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel.isSleepNew = true
        }else{
            mBinding.llSleep.visibility = View.VISIBLE
            mBinding.llSleepNew.visibility = View.GONE
            mViewModel.isSleepNew = false
        }
    }

    /**
     * Below the threshold the whole voice row, including its divider, is hidden; at or above it
     * the five-state row is used.
     */
    fun voiceView(version1:Int){
        mBinding.viewVoice.visibility = View.VISIBLE
        if(version >= version1) {
            voiceFive()
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    /**
     * Unlike voiceView, below the threshold this keeps the row visible with the simple on/off icon
     * instead of hiding it.
     */
    fun voiceViewOld(version1: Int){
        mBinding.viewVoice.visibility = View.VISIBLE
        if(version >= version1) {
            voiceFive()
        } else {
            mBinding.llVoice.visibility = View.VISIBLE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    /**
     * The row with state text and arrow needs its own click listener; initListener does not
     * register llVoice.
     */
    fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * The shutdown-time button is shown only when the firmware version is at least the threshold.
     */
    fun shutdownView(version1:Int){
        if (version >= version1){
            mBinding.btnShutdown.visibility = View.VISIBLE
        }else{
            mBinding.btnShutdown.visibility = View.GONE
        }
    }

    private fun eqEasy() {
        // Shows the EQ choice for this speaker, as the EQ label row does.
        if ("Tribit StormBox Micro 3" == device.blueName) {
            DialogDefault.showEqDialog12(mBinding.root.context)
        } else {
            DialogDefault.showEqDialog2(mBinding.root.context)
        }
    }

    /**
     * 低电量锁EQ
     * */
    private fun lowBattery(){
        //低电量锁EQ
        if (!TextUtils.isEmpty(device.left)) {
            // 电量在0到20之间视为低电量
            val battery = device.left!!.toInt()
            // Only battery levels from 0 to 20 set the lock; the flag is never cleared here, so a
            // later reading of 21 or more leaves an earlier lock in place.
            if (battery >= 0 && battery < 21) {
                EqListUtil.isLowBattery = true
            }
        }
    }

    /**
     * Handles the views of this layout by identity; called from onClick before the id-based rows.
     */
    private fun onBindingClick(v: View?) {
        when(v){
            mBinding.ivBack -> {
                finish()
            }
            mBinding.btnDelete -> {
                showDeleteDialog()
            }
            mBinding.btnEqButton -> {
                eqEasy()
            }
        }
    }

    /**
     * The reason follows the saved app language: the Chinese text only for "zh", English for
     * everything else.
     */
    fun bts33Reason() {
        reason = if (SPUtils.getInstance().getString("app_language") == "zh") {
            "请杀掉APP,重新尝试固件升级。"
        } else {
            "Please kill the app and try the firmware upgrade again."
        }
    }

    /**
     * Called when the OTA state reports preparing; it only changes the dialog text.
     */
    fun setUpgradeCheck() {
        mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.device_updating_check))
    }

    fun volumeView(  ) {
        // 1 draws the highlighted toggle; any other value draws the plain one.
        isVolume = lightVolume == 1
        if (isVolume) {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_3de6e6));
        } else {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_ffffff));
        }
    }

    fun macView( ) {
        // 1 draws the highlighted toggle; any other value draws the plain one.
        isMac = mac == 1
        if (isMac) {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_3de6e6));
        } else {
            mBinding.ivMac.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_ffffff));
        }
    }

    fun howingView( ) {
        // 1 draws the highlighted toggle; any other value draws the plain one.
        isHowing = howing == 1
        if (isHowing) {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_3de6e6));
        } else {
            mBinding.ivHowling.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_radius_300_border_e6e6e6_ffffff));
        }
    }

    /**
     * 删除成功
     */
    private fun deleteSuccess() {
        UpdateUtils.synchPoint("32104_101", device.blueName)
        // The device-side cleanup (default EQ, disconnect command, unpairing) is sent only while
        // the classic link is up; the local cleanup after this block always runs.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            // The default EQ is restored on the speaker first, for every name except those listed.
            if (device.blueName != "Tribit OpenGo"
                && device.blueName != "Tribit StormBox Blast 2"
                && device.blueName != "Tribit StormBox Lava"
                && device.blueName != "Tribit StormBox Mini+"
                && device.blueName != "TRIBIT XSound Go"
                && device.blueName != "TRIBIT StormBox Blast 2"
            ) {
                btClient.setDefaultEq(device.blueName)
            }

            // Each model family uses its own disconnect command
            when (device.blueName) {
                "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max", "Tribit StormBox Pro",
                "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow", "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.disconnect())
                "Tribit AquaEase", "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(Bts11Util.disconnect())
                }
                "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.deleteDevice())
                "Tribit StormBox Mini+",
                "Tribit PocketGo"  -> { btClient.bleSendDataNormal(Bts13Util.disconnect());btClient.bleDisconnect() }

            }
            // The speaker is unpaired from the phone for every name except those listed, which
            // only receive the disconnect command above.
            if (device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Blast 2"
                &&  device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit PocketGo"
                && device.blueName !="Tribit StormBox Micro 3"
                && device.blueName != "Tribit StormBox Max"
                && device.blueName != "TRIBIT StormBox Blast 2"
            ) {
                unpair()
            }
        }

        // The device is removed from the in-memory list before the screen closes, so listeners of
        // DeviceDelete no longer see it.
        DateUtils.bindDevices.remove(device.address)
        finish()
        EventBus.getDefault().post(DeviceDelete())

        // The event carries a BluetoothDevice built from the address, because the speaker may
        // already be unpaired at this point.
        val ibluedevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        EventBus.getDefault().post(DeleteDeviceEvent(ibluedevice))

    }

    /**
     * Success UI runs only when isSuccess is set; the flag switch for the one model below runs on
     * every call.
     */
    private fun dialogStatuSuccess() {
        if (isSuccess) {
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.QA022))
            mDeviceUpdateDialog?.upgradeSuccess()
            UpdateUtils.synchPoint("32104_11", device.blueName)
            EventBus.getDefault().post(DeviceUpgradeEvent())
        }

        // The flag set by upgradeDialog for the new upgrade protocol becomes PageUtil.isNewVersion
        // once the upgrade has finished.
        if (device.blueName == "Tribit StormBox Lava") {
            if (PageUtil.isOtaNewVersion) {
                PageUtil.isOtaNewVersion = false
                PageUtil.isNewVersion = true
            }
        }
    }

    /**
     * Only after a successful upgrade is the new version cached and written to the database; at
     * any other time a version report only updates the screen.
     */
    private fun updateDeviceInfo() {
        if (isSuccess) {
            SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
            updateName()
        }
    }

    // Sends the state queries for the connected speaker; the command sequence and its pacing
    // depend on the model, picked by the device's Bluetooth name.
    fun queryLightMode() {
        when (device.blueName) {
            "Tribit XSound Go" -> {
                // The queries go out in this order, each after the delay shown.
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit XSound Mega" -> {
                // These three queries are sent back to back without delays, unlike the coroutine
                // branches.
                btClient.io?.send(Bts35BlueUtil.getVersion(Bts35BlueUtil.type))                  //获取固件版本
                btClient.io?.send(Bts35BlueUtil.getLightMode())                    //获取灯光模式
                btClient.io?.send(Bts35BlueUtil.getSleepState())            //关机状态

            }

            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.getVersion())                  //获取固件版本
                btClient.io?.send(Bts11Util.getLightMode())              //获取灯光模式
                btClient.io?.send(Bts11Util.getSleepState())            //关机状态
                btClient.io?.send(Bts11Util.tiemFormat())
            }

            "Tribit StormBox Blast" ->{
                lifecycleScope.launch {
                    //获取固件版本
                    btClient.io?.send(Bts52Util.version)
                    delay(100)
                    //获取关机时间
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Mini+" -> {
                // This model is queried only over BLE through bleSendDataNormal, not through the
                // io socket.
                lifecycleScope.launch {
                    delay(240)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                }
            }

            "TRIBIT XSound Go" -> {
                lifecycleScope.launch {
                    delay(20)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(20)
                    btClient.io?.send(Bts13Util.sound)
                    delay(20)
                    btClient.getVoice(device.blueName)
                    delay(20)
                    btClient.io?.send(Bts13Util.game)
                }
            }

            "Tribit XSound Plus 2" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox 2" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Max" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.getVersion())                  //获取固件版本
                btClient.io?.send(Bts31Util.getLightMode())                    //获取灯光模式
                btClient.io?.send(Bts31Util.getSleepState())
                btClient.getVoice(device.blueName)
            }

            "Tribit StormBox Blast 2" -> {
                // This branch repeats the sequence of the other Blast names and adds the MAC and
                // howling queries at the end, 100 ms apart.
                lifecycleScope.launch {
                    //获取固件版本
                    btClient.io?.send(Bts52Util.version)
                    delay(100)
                    //获取关机时间
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100)
                    btClient.getVoice(device.blueName)
                    delay(100)

                    //查询MAC
                    btClient.io?.send(Bts52Util.mac)
                    delay(100)
                    btClient.io?.send(Bts52Util.howling)
                }
            }

            "Tribit PocketGo" ->{
                lifecycleScope.launch {
                    delay(20)
                    btClient.bleSendDataNormal(Bts13Util.sleepState)
                    delay(20)
                    btClient.bleSendDataNormal(Bts13Util.sound)
                    delay(20)
                    btClient.getVoice(device.blueName)
                    delay(20)
                    btClient.bleSendDataNormal(Bts13Util.game)
                }
            }

            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.getVersion(Bts12Util.type))                  //版本
                btClient.io?.send(Bts12Util.getSleepState())

            }
            "Tribit StormBox Micro 3" -> {
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit ThunderBox Plus 2" ->{
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Flow" ->{
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "Tribit StormBox Lava" ->{
                lifecycleScope.launch {
                    delay(50)
                    btClient.io?.send(Bts13Util.sleepState)
                    delay(50)
                    btClient.getVoice(device.blueName)
                }
            }

            "TRIBIT StormBox Blast 2" -> {
                lifecycleScope.launch {
                    //获取固件版本
                    btClient.io?.send(Bts52Util.version)
                    delay(100)
                    //获取关机时间
                    btClient.io?.send(Bts52Util.autoClose)
                    delay(100)
                    btClient.io?.send(Bts52Util.sleepState)
                    delay(100)
                    btClient.io?.send(Bts52Util.lightVolume)
                    delay(100)
                    btClient.getVoice(device.blueName)
                    delay(100)

                    //查询MAC
                    btClient.io?.send(Bts52Util.mac)
                    delay(100)
                    btClient.io?.send(Bts52Util.howling)
                }
            }

        }
    }

    private fun initStrings() {
        // The title uses device.name, the user-editable name, while the model checks elsewhere use
        // blueName.
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.set_up) + getDevice().name
        mBinding.tvName.text = ResourceUtils.getString(R.string.name)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.led)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.fill_schedule_just)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.update_firmware)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_device)
        mBinding.btnShutdown.text = ResourceUtils.getString(R.string.shutdown_time)
        mBinding.tvSleep.text = ResourceUtils.getString(R.string.notAutoSleep)
        mBinding.tvSleepNew.text = ResourceUtils.getString(R.string.notAutoSleep)
        mBinding.tvShutdown.text = ResourceUtils.getString(R.string.notAutoOff)
        mBinding.tvShutdownNew.text = ResourceUtils.getString(R.string.notAutoOff)
        mBinding.tvShutdownTime.text = ResourceUtils.getString(R.string.custom)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice)
        mBinding.btnTime.text = ResourceUtils.getString(R.string.delay)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.volume)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.game_mode)
        mBinding.tvMac.text = ResourceUtils.getString(R.string.mac_address)
        mBinding.tvHowling.text = ResourceUtils.getString(R.string.howling)

        // isSleepNew must already be set (batteryView runs before this in afterCreate) so the
        // saved sleep value is read in the right format.
        sleepTime()
        DateUtils.updateView1(isShutDown,mBinding.ivShutdown)
        if (getDevice().blueName == "Tribit StormBox Micro 3"){
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.stormbox)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.stormbox)
        }else{
            mBinding.tvEqButton.text = ResourceUtils.getString(R.string.wave)
            mBinding.btnEqButton.text = ResourceUtils.getString(R.string.wave)
        }
    }

    /**
     * The saved value means total minutes in the new format and a choice code in the old one: 90
     * shows as 1 h 30 min when isSleepNew is set, and as code 90 otherwise.
     */
    fun sleepTime() {
        val value = SPUtils.getInstance().getInt("bts35_sleep_time" + getDevice().address, 0)
        if (mViewModel.isSleepNew) {
            updateSleepNew(value / 60, value % 60)
        } else {
            updateSleep(value)
        }
    }

    /**
     * Codes 0 to 2 have their own label; 3 shows the "no sleep" text; any other value keeps the
     * current text but reports the same point as 3.
     */
    private fun updateSleep(value: Int) {
        var des = ""
        when (value) {
            0 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.hour_10)
                des = "32104_51"
            }
            1 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.hour_15)
                des = "32104_52"
            }
            2 -> {
                mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.hour_30)
                des = "32104_53"
            }
            else -> {
                // Values above 3 leave tvSleepTime unchanged.
                if (value == 3) {
                    mBinding.tvSleepTime.text = ResourceUtils.getString(R.string.sleep_time_no)
                }
                des = "32104_54"
            }
        }
        UpdateUtils.synchPoint(des, getDevice().blueName)
    }

    /**
     * Stores hour and minute for the time picker, updates isSleep, fills the two "#" marks of the
     * sleep_des template in order, and reports a point chosen by the total minutes.
     */
    private fun updateSleepNew(hour: Int, min: Int) {
        sleepH = hour
        sleepM = min
        val allTime = 60 * hour + min
        var des = ""
        if (allTime > 0) {
            isSleep = true
            // Only a positive total is written to "sleep_time"; turning sleep off keeps the last
            // positive value stored there.
            SPUtils.getInstance().put("sleep_time" + getDevice().address, allTime)
        } else {
            isSleep = false
        }
        // Worked example: hour 1 and minute 30 give 90 minutes; each "#" is replaced in turn by 1
        // and then 30, and 90 falls in the 60-and-above range.
        val template = ResourceUtils.getString(R.string.sleep_des)!!
        val time = template.replaceFirst("#", sleepH.toString(), false)
            .replaceFirst("#", sleepM.toString(), false)
        LogUtils.e("关机倒计时:${time}")
        mBinding.viewTime.visibility = View.VISIBLE
        mBinding.tvSleepTimeNew.text = time
        // 0 shows the turn_off text; 1 to 29, 30 to 59 and 60 or more report different points;
        // only a negative total reaches the last branch, which hides the time rows.
        if (allTime == 0) {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.turn_off)
            des = "32104_56"
        } else if (allTime in 1..29) {
            des = "32104_51"
        } else if (allTime in 30..59) {
            des = "32104_52"
        } else if (allTime in 60..Int.MAX_VALUE) {
            des = "32104_53"
        } else {
            mBinding.tvSleepTimeNew.text = ResourceUtils.getString(R.string.sleep_time_no)
            mBinding.llShutdownTime.visibility = View.GONE
            mBinding.viewTime.visibility = View.GONE
            des = "32104_55"
        }
        UpdateUtils.synchPoint(des, getDevice().blueName)
    }

    /**
     * Views matched in onBindingClick are handled first; the id-based branch then runs as well, so
     * a view must not appear in both.
     */
    override fun onClick(v: View) {
        onBindingClick(v)
        // Almost every device action checks the classic Bluetooth link first and shows the
        // "disconnected" toast otherwise.
        when (v.id) {
            R.id.back_view -> finish()
            //恢复出厂设置
            R.id.reset_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                showResetDialog()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            // One model toggles game mode directly; the others first show the explanatory dialog
            // and toggle only on confirm.
            R.id.game_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                if ("Tribit PocketGo" == device.blueName) {
                    changeGame()
                    game()
                } else {
                    showGameDialog()
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            //重置名称按钮
            R.id.name_edit_ly -> showNameEditDialog()
            //打开设备帮助页面
            R.id.update_info_ly -> if (NetworkUtils.isConnected()) {
                UpdateUtils.goDeviceHelp(device.blueName,DateUtils.support)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.net_err_0))
            }

            R.id.shutdown_set_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                ActivityUtils.startActivity(ShutdownSetNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.light_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                val intent = Intent()
                intent.putExtra("device_info1", device)
                intent.setClass(mBinding.root.context, LightControlActivity::class.java)
                ActivityUtils.startActivity(intent)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.eq_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                ActivityUtils.startActivity(EqButtonNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }
            //音效调节
            R.id.eq_label_ly -> if ("Tribit StormBox Micro 3" == device.blueName) {
                DialogDefault.showEqDialog12(mBinding.root.context)
            } else {
                DialogDefault.showEqDialog2(mBinding.root.context)
            }
            R.id.ll_timer_set -> {
                timePage()
            }

            // The flag is flipped, drawn, saved and sent in that order, so shutdown() already
            // sends the new state.
            R.id.rl_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isShutDown = !isShutDown
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                    SPUtils.getInstance().put("bts35_auto_shutdown${device.address}",isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }
            R.id.rl_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // One model opens its own voice settings page instead of toggling here.
                    if ("Tribit StormBox Micro 2" == device.blueName) {
                        ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                    } else {
                        isVoice = !isVoice
                        DateUtils.updateView1(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance().put("voice_prompt${device.address}",isVoice)
                        voice()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }

            R.id.voice_prompt_ly1 -> {
                getContext()?.let { it1 -> DialogDefault.showVoideDialog1(it1) }
            }

            R.id.voice_prompt_ly2 -> {
                DialogDefault.showVoiceDialog1(mBinding.root.context)
            }

            // The click is dropped when PrivateTextUtil.isFastClick_100() returns false.
            R.id.rl_light -> {
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                } else {
                    isVolume = !isVolume
                    val volumeOn = isVolume
                    // Setting the LiveData calls onLightVolumeChanged at once while the activity
                    // is started, so lightVolume already holds the new value when the command is
                    // built.
                    mViewModel.lightVolume.value = if (volumeOn) 1 else 0
                    btClient.io?.send(Bts52Util.setLightVolume(lightVolume))
                }
            }

            R.id.rl_volume -> {
                DialogDefault.showVolumeDialog1(mBinding.root.context)
            }

            R.id.rl_fire -> {
                DialogDefault.showFireDialog1(mBinding.root.context)
            }

            R.id.iv_improve, R.id.improve_ly, R.id.improve_name -> {
                DialogDefault.showShutdownDialog1(mBinding.root.context,device.blueName)
            }

            R.id.rl_feedback -> {
                DialogDefault.showHowlingDialog1(mBinding.root.context)
            }

            R.id.rl_delay ->{
                DialogDefault.showMacDialog1(mBinding.root.context)
            }
            // Same pattern as rl_light: flip, publish through the LiveData so howing is updated,
            // then send.
            R.id.rl_howing -> {
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                } else {
                    isHowing = !isHowing
                    mViewModel.howing.value = if (isHowing) 1 else 0
                    btClient.io?.send(Bts52Util.setHowling(howing))
                }
            }

            R.id.rl_mac -> {
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                } else {
                    isMac = !isMac
                    mViewModel.mac.value = if (isMac) 1 else 0
                    btClient.io?.send(Bts52Util.setMac(mac))
                }
            }

            // The upgrade check requires, in order: network, an accepted app version, the classic
            // link, no low-battery lock and, inside phoneBattery, enough phone battery.
            R.id.rl_upgrade, R.id.iv_upgrades, R.id.update_ly -> if (NetworkUtils.isConnected()) {
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (EqListUtil.isLowBattery) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        } else {
                           phoneBattery()
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                    }
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.net_err_0))
            }
            // Same gate chain as the firmware upgrade, ending in the DSP-only check phoneBattery1.
            R.id.btn_upgrade_dsp -> if (NetworkUtils.isConnected()) {
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (EqListUtil.isLowBattery) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        } else {
                            phoneBattery1()
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                    }
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.net_err_0))
            }
            // Turning sleep off sends "0:0" at once; turning it on only reveals the time row, and
            // the time is sent when the picker is confirmed.
            R.id.rl_sleep ->
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    UpdateUtils.synchPoint("32104_5",device.name)
                    //切换休眠开关，关闭时把休眠时间设为 0:0
                    isSleep = !isSleep
                    if (isSleep) {

                        mBinding.llShutdownTime.visibility = View.VISIBLE
                        mBinding.viewTime.visibility = View.VISIBLE
                    } else {
                        mBinding.llShutdownTime.visibility = View.GONE
                        mBinding.viewTime.visibility = View.GONE
                    }
                    DateUtils.updateView1(isSleep, mBinding.ivSleep)
                    // Only the off transition is sent from here.
                    if (!isSleep) {
                        btClient.setSleepTime(device.blueName, "0:0")
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }

            R.id.log_ly -> ActivityUtils.startActivity(BlueLogsActivity::class.java)
            R.id.tv_sleep_condition -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                LogUtils.d("跳转休眠设置页面 $isSleep")
                ActivityUtils.startActivity(SleepSetNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.ly_microphone -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.device_remove -> try {
                showDeleteDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            R.id.ll_shutdown_time -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("弹出时间选择弹框")
                    showTimePickerDialog()

                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }

            R.id.reboot -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                deviceReboot()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }
            //关机
            R.id.off_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                showShutdownDialog()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            else -> {}
        }
    }

    /**
     * One model is reached only over BLE; the others use the io socket.
     */
    fun game() {
        if (device.blueName == "Tribit PocketGo") {
            btClient.bleSendDataNormal(Bts13Util.setGame(isGame))
        } else {
            btClient.io?.send(Bts13Util.setGame(isGame))
        }
    }

    private fun timePage() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.need_connect_bt));
        }
    }

    /**
     * Reports one of two points depending on the new auto-shutdown state.
     */
    private fun shutdownEvent() {
        UpdateUtils.synchPoint(
            if (isShutDown) {
                "32104_9"
            } else {
                "32104_10"
            }, device.name
        )
    }

    /**
     * Most models receive the on/off flag through their own autoCloseSet; the three autoCloseNew
     * models receive the shutDown value instead.
     */
    private fun shutdown() {
        when (device.blueName) {
            "Tribit XSound Go" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "TRIBIT XSound Go" -> btClient.io?.send(Bts13Util.autoCloseNew(shutDown))
            "Tribit XSound Plus 2" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "Tribit StormBox 2" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Max" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "Tribit StormBox Flow" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))
            "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))

            "Tribit ThunderBox Plus 2" -> btClient.io?.send(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Micro 2" -> btClient.io?.send(Bts12Util.autoCloseSet(isShutDown))

            "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts13Util.autoCloseSet(isShutDown))

            "Tribit StormBox Blast 2" -> btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))
            "TRIBIT StormBox Blast 2" -> btClient.io?.send(Bts52Util.autoCloseSet(isShutDown))

            "Tribit StormBox Micro 3" -> btClient.io?.send(Bts13Util.autoCloseNew(shutDown))

            "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts13Util.autoCloseNew(shutDown))

            "Tribit AquaEase" -> btClient.io?.send(Bts11Util.autoCloseSet(isShutDown))

            "Tribit StormBox Pro" -> btClient.io?.send(Bts31Util.autoCloseSet(isShutDown))

            "Tribit XSound Mega" -> btClient.io?.send(Bts35BlueUtil.autoCloseSet(isShutDown))
        }

    }

    /**
     * The model-specific command is chosen inside BtClient from the name.
     */
    fun voice() {
        btClient.setVoice(device.blueName, isVoice)

    }

    fun shutdownDevice(){
        btClient.shutdown(device.blueName)
    }

    /**
     * Blocks upgrades when the phone battery is 10 percent or less. It then chooses the server
     * model name (with suffixes) and asks the view model for the latest version. The Blast 2 names
     * may trigger a DSP check or a one-time version query first.
     */
    private fun phoneBattery() {

        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batteryValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        LogUtils.d("手机电量-- $batteryValue")

        // With the phone at 10 percent the dialog is shown and no query is sent; 11 percent
        // continues.
        if (batteryValue <= 10) {
            val mContext = mBinding.root.context
            DialogDefault.showPhoneLowBatteryDialog(mContext)
            return
        }

        var deviceServerStar = device.blueName
        // For these names a DSP check with the "_nd" or "_d" suffix runs first when hasDsp is set;
        // the firmware query at the end still runs in every case.
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName=="TRIBIT StormBox Blast 2") {
            if(device.blueName=="TRIBIT StormBox Blast 2") {
                if (hasDsp) {
                    isDsp = true
                    deviceServerStar = "${device.blueName}_nd"
                    mViewModel.queryFireVersion(
                        this,
                        deviceServerStar,
                        mBinding.root.context.packageName,
                        DateUtils.dspVersion,
                        isDsp
                    )
                } else {
                    if (!hasQueryVersion) {
                        hasQueryVersion = true
                        btClient.queryVersion("TRIBIT StormBox Blast 2")
                    }

                }
            }else{
                if (hasDsp) {
                    isDsp = true
                    deviceServerStar = "${device.blueName}_d"
                    mViewModel.queryFireVersion(
                        this,
                        deviceServerStar,
                        mBinding.root.context.packageName,
                        DateUtils.dspVersion,
                        isDsp
                    )
                }else{
                    if (!hasQueryVersion) {
                        hasQueryVersion = true
                        btClient.queryVersion("Tribit StormBox Blast 2")
                    }
                }
            }
        } else {
            isDsp = false
        }

        // The firmware server name starts as the Bluetooth name, and the checks below may add a
        // suffix.
        var deviceServer = device.blueName
        if (device.blueName == "Tribit StormBox Micro 2") {
            if (Bts12Util.board < 0)    //主板信息未知时，按固件版本选择OTA文件
            {
                // Worked example with the board unknown: 10150 gives "_1", 10200 gives "_2", and
                // 10100 keeps the plain name.
                if (version in 10114..10199) {
                    deviceServer = "${device.blueName}_1"
                } else if (version > 10199) {
                    deviceServer = "${device.blueName}_2"
                }
            } else if (Bts12Util.board == 1) {
                deviceServer = "${device.blueName}_1"
            }
        }

        // The "_1" variant is chosen when the battery type frame reported 1.
        if (device.blueName == "Tribit StormBox Flow" && batteryType == 1) {
            deviceServer = "${device.blueName}_1"
        }

        if (device.blueName == "TRIBIT XSound Go") {
            deviceServer = "${device.blueName}_n"
        }

        if (device.blueName == "Tribit StormBox Micro 3") {
            if (Bts36Constant.isChina) {
                deviceServer = "${device.blueName}_c"
            }
        }

        // The firmware query always runs last, with the current version so the server can decide
        // whether it is newer.
        mViewModel.queryFireVersion(
            this, deviceServer, mBinding.root.context.packageName, version
        )
    }

    /**
     * Checks only the DSP image. onlyDsp makes the dspResult observer open the dialog as soon as
     * the offer arrives. The fixed 10000 is sent as the current DSP version.
     */
    fun phoneBattery1() {

        val batteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batteryValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        LogUtils.d("手机电量-- $batteryValue")

        if (batteryValue <= 10) {
            val mContext = mBinding.root.context
            DialogDefault.showPhoneLowBatteryDialog(mContext)
            return
        }

        // Only the two Blast 2 spellings query anything here; every other model returns without a
        // request.
        var deviceServerStar = device.blueName
        if (device.blueName == "Tribit StormBox Blast 2" ) {
            isDsp = true
            onlyDsp = true
            deviceServerStar = "${device.blueName}_d"
            mViewModel.queryFireVersion(
                this,
                deviceServerStar,
                mBinding.root.context.packageName,
                10000,
                isDsp
            )
        }
        if (device.blueName == "TRIBIT StormBox Blast 2" ) {
            isDsp = true
            onlyDsp = true
            deviceServerStar = "${device.blueName}_nd"
            mViewModel.queryFireVersion(
                this,
                deviceServerStar,
                mBinding.root.context.packageName,
                10000,
                isDsp
            )
        }

    }

    /**
     * Opens the link the OTA transfer needs, depending on the model: a fresh SPP connector after
     * an otaReady command, a discovery scan, or a direct connect after closing the normal socket.
     */
    private fun otaConnect() {
        val mac = getDevice().address
        // This local shadows the device field: it is the BluetoothDevice for the address, while
        // getDevice() still returns the stored record.
        val device = btClient.bluetoothAdapter.getRemoteDevice(mac)
        if (getDevice().blueName == "Tribit StormBox Blast"){
            // Above 10022 the speaker is told through the normal socket to enter OTA mode over a
            // new SPP connector; older firmware closes the socket and relies on discovery, where
            // onFound connects to the derived BLE address.
            if (version > 10022){
                val ota_uid = UUID.fromString(DateUtils.getOtaUuid(this.getDevice().blueName))
                BluzDeviceFactory.setUUID(ota_uid) //返回 device 前调用
                mBluzConnector =
                    BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
                mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
                btClient.io?.send(Bts52Util.otaReady())
            }else{
                btClient.closeConnections()
                mBluzConnector?.startDiscovery()
            }
        }else if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2"){
            // With a classic socket open it is closed and a scan starts 2 s later. With no BLE
            // device known a scan starts after 1 s; otherwise the known BLE device is connected
            // after 500 ms.
            lifecycleScope.launch {
                if (!TextUtils.isEmpty(btClient.mConnectedThread?.address)) {
                    btClient.closeConnections()
                    delay(2000)
                    mBluzConnector?.startDiscovery()
                } else {
                    if(btClient.bleConnected.value == null){
                        delay(1000)
                        mBluzConnector?.startDiscovery()
                    }else{
                        delay(500)
                        LogUtils.d("OTA连接-- ${((btClient.bleConnected.value) as BleDevice?)?.deviceName} ${((btClient.bleConnected.value) as BleDevice?)?.deviceAddress}")
                        mBluzConnector?.connect(((btClient.bleConnected.value) as BleDevice?)?.deviceInfo)
                    }
                }
            }
        }else if (getDevice().blueName == "Tribit StormBox Micro 3"){
            val ota_uid = UUID.fromString(DateUtils.getOtaUuid(this.getDevice().blueName))
            BluzDeviceFactory.setUUID(ota_uid) //返回 device 前调用
            mBluzConnector =
                BluzDeviceFactory.getDevice(mBinding.root.context, "SPP_ONLY")
            mBluzConnector?.setOnConnectionListener(mOnConnectionListener)
            btClient.io?.send(Bts13Util.otaReady())
        }else if (getDevice().blueName.contains("Tribit StormBox Lava")){

            // The normal connection is closed and the OTA connector connects 2 s later, giving the
            // speaker time to release the link.
            lifecycleScope.launch {
                btClient.closeConnections()
                delay(2000)
                mBluzConnector?.connect(device)
            }
        }else{
            // Models for which PageUtil.isJieliOta is true only close the socket here; otaPrepare
            // connects them through the view model.
            btClient.closeConnections()
            if (!PageUtil.isJieliOta(getDevice().blueName)){
                lifecycleScope.launch {
                    delay(100)
                    mBluzConnector?.connect(device)
                }
            }
        }
    }

    // 解析当前设备返回的数据
    fun onDataReceived(receiveData: ReceiveData) {
        // Frames are handled only while this screen is on top and the frame comes from this
        // speaker's classic or BLE address; all others are dropped.
        if (!(ActivityUtils.getTopActivity() is BtsInfoNewActivity &&
                    (device.address == receiveData.address || device.bleAddress == receiveData.address))
        ) {
            return
        }
        LogUtils.d("接收数据 ${receiveData.data.asList()}")
        ByteUtil.blueLogs.add(
            BlueLogBean(
                TimeUtils.getNowTime(),
                "接收数据 ${receiveData.data.asList()}"
            )
        )
        // For PageUtil.isJieli names, frames are ignored during an upgrade; a frame from the BLE
        // address marks the speaker connected.
        if (PageUtil.isJieli(receiveData.name)) {
            //OTA升级中 不处理
            if (isUpgrade) {
                return
            }
            if (!TextUtils.isEmpty(receiveData.address) && device.bleAddress == receiveData.address)
                normalView()
        }
        // For these names, bytes 7 and 8 hold the frame length in little-endian order. Worked
        // example: 0x0C and 0x00 give 12; of a 20-byte packet, the first 12 bytes are one frame,
        // and the other 8 are shorter than 9 and dropped.
        val data = if (receiveData.name == "Tribit StormBox Flow" || receiveData.name == "Tribit XSound Go" || receiveData.name == "Tribit XSound Plus 2" || receiveData.name == "Tribit ThunderBox Plus 2" || receiveData.name == "Tribit StormBox 2" || receiveData.name == "Tribit StormBox Mini+" || receiveData.name == "Tribit StormBox Lava" || receiveData.name == "Tribit StormBox Max" || receiveData.name == "Tribit StormBox Micro 3" || receiveData.name == "Tribit PocketGo" || receiveData.name == "TRIBIT XSound Go"
        ) {
            //7 8 位 内容是 收据总长度
            //如果剩余的数据长度等于 要展示的数据"长度" 则正常展示
            //否则 把后面的数据拼接成新的一个对象 重走 此方法
            if (receiveData.data.size < 9) {
                return

            }
            val size = (receiveData.data[7].toInt() and 0xFF) + (receiveData.data[8].toInt() and 0xFF) * 256
            // The trailing frame is handled by the recursive call before the leading one; a length
            // of 9 or less, or no extra bytes, uses the packet as it is.
            if (receiveData.data.size > size && size > 9) {
                LogUtils.d("接收的数据 连包了")
                val byteN = ReceiveData(
                    receiveData.name,
                    receiveData.address,
                    data = receiveData.data.copyOfRange(
                        size,
                        receiveData.data.size
                    )
                )
                // A remainder under 9 bytes cannot carry a length field, so it is not parsed.
                if (byteN.data.size >= 9) {
                    onDataReceived(byteN)
                }
                receiveData.data.copyOfRange(
                    0,
                    size
                )
            } else {
                receiveData.data
            }
        } else {
            receiveData.data
        }
        // Byte 5 carries the model type for one model, and later threshold choices read
        // Bts12Util.type.
        if (receiveData.name == "Tribit StormBox Micro 2") {
            Bts12Util.type = data[5].toInt()
        }
        // The first byte selects the frame family: 0x09 frames are parsed here, and 0xEA frames go
        // to the view model.
        when (data[0].toInt()) {
            0x09 -> {
                val receive = Bts35BlueUtil.getReceive(data)
                // Bytes are signed, so 0x91 arrives as -111; both forms are listed so either way
                // of building the command matches.
                when (receive.command.toInt()) {
                    -111, 0x91 -> {
                        // 语音提示开关
                        if (device.blueName != "Tribit StormBox Micro 2" && device.blueName != "Tribit StormBox Flow" && device.blueName != "Tribit XSound Go" && device.blueName != "Tribit XSound Plus 2" && device.blueName != "Tribit ThunderBox Plus 2" && device.blueName != "Tribit StormBox 2" && device.blueName != "Tribit StormBox Pro" && device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit PocketGo" && device.blueName != "TRIBIT XSound Go") {
                            val voiceState = Bts35BlueUtil.payloadToState(receive)
                            SPUtils.getInstance().put("voice_prompt" + device.address, voiceState)
                            isVoice = voiceState != 0
                            DateUtils.updateView1(isVoice, mBinding.ivVoice)
                            return
                        }
                        // The listed models report prompt state as a comma-separated string, and
                        // any "1" means on.
                        val voiceStr = Bts12Util.payloadToString(receive)
                        LogUtils.d("语音提示开关-- $voiceStr")
                        voiceStr.split(",")
                        isVoice = voiceStr.contains("1")
                        mBinding.viewVoice.visibility = View.VISIBLE
                        mBinding.llVoice.visibility = View.VISIBLE
                        if (isVoice) {
                            mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_on)
                        } else {
                            mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.turn_off)
                        }
                        // A five-byte payload shows the five-state row; one other model applies
                        // its own threshold of 10126.
                        if (receive.payload.size == 5) {
                            voiceView(10000)
                        } else if (device.blueName == "Tribit StormBox Flow") {
                            voiceViewOld(10126)
                        }
                        SPUtils.getInstance().put(device.address + "voice_mode", voiceStr)
                    }
                    0x02 -> {
                        // 获取电量
                        val intType = Bts35BlueUtil.payloadToState(receive)
                        val powerL = "$intType"
                        // 左耳机电量
                        device.left = powerL
                        // 右耳机电量
                        device.right = "0"
                        if(device.blueName=="Tribit XSound Mega"){
                            Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                        }
                        // For this model, type 2 from the battery frame sets the region flag that
                        // later selects the "_c" firmware.
                        if(device.blueName=="Tribit StormBox Micro 3"){
                            Bts36Constant.isChina = Bts35BlueUtil.type==2
                        }
                    }
                    0x06 -> {
                        // 获取版本
                        val versionStr =
                            Bts35BlueUtil.payloadToString(receive)
                        // A version without "v" is ignored. Otherwise the text after the first "v"
                        // is kept, so "BTSv1.0.5" becomes "v1.0.5".
                        if (versionStr.split("v").size < 2) {
                            return
                        }
                        device.versionName =
                            "v" + versionStr.split("v")[1]
                        val bean = device.versionName
                        val intVersion = DateUtils.versionView(bean)
                        device.version = intVersion.toString()
                        mBinding.tvVersion.text = bean
                        // The stored version only rises; an equal or lower report updates the
                        // label but never lowers version.
                        if (intVersion > version) {
                            version = intVersion
                            updateDeviceInfo()
                        }
                        // Both flags are recomputed on every version frame and stay false for
                        // every other model.
                        PageUtil.isNewVersion = device.blueName=="Tribit StormBox Lava"&& DateUtils.versionView(device.version)>10199
                        PageUtil.isNewVersion33 = device.blueName=="Tribit StormBox Mini+"&& DateUtils.versionView(device.version)>10140
                        updateEqbutton()
                    }
                    0x11 -> {
                        // 休眠
                        val result = Bts35BlueUtil.payloadToString(receive)
                        // Empty fields are dropped, so "1,,30" is read the same as "1,30".
                        var list = result.split(",")
                        val sleepFields= mutableListOf<String>()
                        list.forEach {
                            if(!TextUtils.isEmpty(it)){
                                sleepFields.add(it)
                            }
                        }
                        if (TextUtils.isEmpty(result)||sleepFields.size < 2) {
                            return
                        }
                        val sleepValue: Int
                        val timeSwitch: String
                        // New format "hour,min[,switch]", such as "1,30,2", gives 90 minutes and
                        // switch "2"; the old format "code,switch" keeps the code. Both are cached
                        // under the same key.
                        if (mViewModel.isSleepNew) {
                            val h =
                                sleepFields[0].toIntOrNull() ?: return
                            val m =
                                sleepFields[1].toIntOrNull() ?: return
                            sleepValue = h * 60 + m
                            updateSleepNew(h, m)
                            timeSwitch = if (sleepFields.size > 2) {
                                sleepFields[2]
                            } else {
                                ""
                            }
                        } else {
                            sleepValue = sleepFields[0].toIntOrNull() ?: return
                            timeSwitch = sleepFields[1]
                            updateSleep(sleepValue)
                        }
                        // 缓存睡眠时间
                        SPUtils.getInstance()
                            .put("bts35_sleep_time" + device.address, sleepValue)
                        // For these two models the switch is a shutdown choice: 1 to 4 select
                        // shutdownItems[0..3], and 0 or other numbers select the last entry; a
                        // non-numeric switch returns after the sleep value has been saved.
                        if (device.blueName =="Tribit StormBox Micro 3"||device.blueName =="Tribit PocketGo") {
                            val shutdownState = timeSwitch.toIntOrNull() ?: return
                            SPUtils.getInstance().put("bts36_auto_shutdown" + device.address, shutdownState)
                            isShutDown = timeSwitch != "0"
                            // Worked example: switch 3 shows shutdownItems[2], the twenty-minute
                            // entry.
                            when (shutdownState) {
                                1,2,3,4 -> {
                                    mBinding.tvShutdownState .text=  shutdownItems[shutdownState-1].title
                                }
                                else -> {
                                    mBinding.tvShutdownState .text=  shutdownItems[4].title
                                }
                            }
                        } else {
                            isShutDown = timeSwitch != "0"
                            DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                        }

                    }
                    0x12 -> {
                        // 电池类型
                        batteryType = Bts13Util.payloadToState(receive)
                        SPUtils.getInstance()
                            .put(device.address + "bts13_battery_type", batteryType)
                    }
                    0x13 -> {
                        // Only type 2 of that model adjusts thresholds: state 0 requires 10200 for
                        // the voice and shutdown rows, and any other state requires 10125.
                        val state = Bts12Util.payloadToState(receive)
                        if (Bts12Util.type == 2) {
                            if (state == 0) {
                                voiceView(10200)
                                shutdownView(10200)
                            } else {
                                voiceView(10125)
                                shutdownView(10125)
                            }
                        }
                    }
                    0x15 -> {
                        // 获取灯光状态
                        val lightMoode = Bts35BlueUtil.payloadToState(receive)
                        SPUtils.getInstance()
                            .put(device.address + "light_mode", lightMoode)
                        updateLightView(lightMoode)
                    }
                    0x19 -> {
                        // 时间格式
                        val timeFormat = Bts11Util.payloadToState(receive)
                        SPUtils.getInstance()
                            .put(device.address + "time_format", timeFormat)
                    }
                    0x28 -> {
                        // 游戏模式
                        val gameMode = Bts13Util.payloadToState(receive)
                        SPUtils.getInstance().put("game_mode" + device.address, gameMode)
                        isGame = gameMode == 1
                        DateUtils.updateView1(isGame, mBinding.ivGame)
                        LogUtils.d("游戏模式-- $isGame")
                    }
                    0x42 -> {
                        bts56OtaStart()
                    }
                    else -> {}
                }
            }
            // 0xEA as a signed byte is -22, which is what data[0].toInt() yields. The raw packet
            // is passed on, since these names are not length-split above.
            0xEA.toByte().toInt() -> {
               if(device.blueName == "Tribit StormBox Blast"){
                   mViewModel.bts52Read(receiveData.data)
               }else if(device.blueName=="TRIBIT StormBox Blast 2"){
                   mViewModel.bts56Read(receiveData.data,"TRIBIT StormBox Blast 2")
               }else{
                   mViewModel.bts56Read(receiveData.data)
               }
                // Byte 2 equal to 0x42 also starts the OTA connection; 0x48 for the Blast 2 names
                // redraws the EQ row.
                if (data[2]== 0x42.toByte()) {
                    bts56OtaStart()
                }
                if((device.blueName=="Tribit StormBox Blast 2"||device.blueName=="TRIBIT StormBox Blast 2")&&data[2]== 0x48.toByte()){
                    eqButtonView(10000)
                }
            }
        }
    }

    /**
     * Switches to the DSP link: the BLE address is derived from the classic one, and dspOta starts
     * when BtClient reports that BLE device connected.
     */
    fun dspConnect() {
        //BTS52根据ota蓝牙地址算出Dsp的蓝牙地址
        val bleMac: String = UpdateUtils.bts52BleMac(device.address)
        if (device.blueName == "Tribit StormBox Blast 2" ||
            device.blueName == "TRIBIT StormBox Blast 2"
        ) {
            btClient.dspListener = this
            // Every call adds another observer, and each one reacts when the device with the
            // derived address connects.
            btClient.bleConnected.observe(this) {
                if (it is BleDevice && it.deviceAddress == bleMac) {
                    LogUtils.d("DPS升级的蓝牙地址-- $bleMac")
                    dspOta()
                }
            }
            // Close the current connections, then scan for the DSP after a short wait
            lifecycleScope.launch {
                // The classic connection is closed and the BLE scan for the derived address starts
                // four seconds later.
                btClient.closeConnections()
                delay(4000)
                btClient.bleScan(bleMac)
            }
        }
    }

    /**
     * The notice must be acknowledged (onGot) before the update dialog opens.
     */
    private fun showUpgradeDialog(it: LastUpgradeInfo) {
        //显示检查更新结果
        DialogDefault.showUpgradeNoticeDialog(this, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(it)
            }
        })
    }

    fun upgradeDialog(it: LastUpgradeInfo) {
        // A pending DSP offer takes priority: it is shown alone (mode 1) or together with firmware
        // (mode 3), and the speaker is sent dspOtaState with the flags for each case.
        if (dspUpdate != null) {
            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog =
                    DeviceUpdateNewDialog(mBinding.root.context, this@BtsInfoNewActivity)
            }
            //弹窗
            if (otaUpdate == null) {
                // Only the DSP image will be installed, so the firmware part of the dialog is not
                // filled.
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                dspUpdate?.let { dsp -> mDeviceUpdateDialog?.setUpgradeInfo(dsp, 1) }
            } else {
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                dspUpdate?.let { dsp -> mDeviceUpdateDialog?.setDspInfo(it, dsp, 3) }
            }
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        } else {
            // Firmware only: the Blast 2 names are sent dspOtaState to announce that no DSP image
            // follows.
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                btClient.io?.send(Bts52Util.dspOtaState(1, 0))
            }

            if (mDeviceUpdateDialog == null) {
                mDeviceUpdateDialog =
                    DeviceUpdateNewDialog(mBinding.root.context, this@BtsInfoNewActivity)
            }
            //弹窗(OTA)
            if (PageUtil.isJieli(device.blueName)) {
                // PageUtil.isJieli models use dialog mode 2; all others use mode 1.
                mDeviceUpdateDialog?.setUpgradeInfo(it, 2)
            } else {
                mDeviceUpdateDialog?.setUpgradeInfo(it, 1)
            }
            //5.0 Lava 当前版本小于1.02.00且需要更新的版本大于等于＞10200时使用新的升级协议
            if (device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.versionName) < 10200
                && it.versionCode > 10199
            ) {
                // Set when the installed version is below 10200 and the offered one is 10200 or
                // higher; onStartDfu and dialogStatuSuccess read this flag.
                PageUtil.isOtaNewVersion = true
                LogUtils.d("BTS51音箱 OTA升级版本处理")
            }
            // show and reset run only if the dialog is hidden, so a visible dialog keeps its
            // progress.
            if (mDeviceUpdateDialog != null && !mDeviceUpdateDialog!!.isShowing) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        }
    }

    //删除设备弹窗
    private fun showDeleteDialog() {
        // Confirming runs deviceDelete; cancelling does nothing.
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.del_dialog_content))
            .setPositiveText(ResourceUtils.getString(R.string.check_ok))
            .setNegativeText(ResourceUtils.getString(R.string.device_connect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceDelete()
                }
            })
            .show()
    }

    //关机弹窗
    fun showShutdownDialog() {
        // Confirming sends the shutdown command and closes the screen straight away, without
        // waiting for the speaker.
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.confirm_shutdown))
            .setPositiveText(ResourceUtils.getString(R.string.check_ok))
            .setNegativeText(ResourceUtils.getString(R.string.device_connect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    shutdownDevice()
                    finish()
                }
            })
            .show()
    }

    private fun showResetDialog() {
        // Confirming runs deviceReset, which also handles re-pairing afterwards.
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.restore_default))
            .setContentLeft(ResourceUtils.getString(R.string.reset_content))
            .setPositiveText(ResourceUtils.getString(R.string.check_ok))
            .setNegativeText(ResourceUtils.getString(R.string.device_connect_cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    deviceReset()
                }
            })
            .show()
    }

    //取消升级
    private fun showCancelUpgradeDialog() {
        // Cancelling dismisses the dialog, cancels the OTAManager session and reconnects normally,
        // without asking the user again.
        cancelUpgrade()
    }

    //升级失败对话框
    private fun showUpgradeFailedDialog() {
        // The update dialog is hidden rather than dismissed, so reshow can bring it back with its
        // state when the user retries.
        failedCount++
        mDeviceUpdateDialog?.hide()
        // Built again for each failure, so the current reason is shown.
        dialogFailed?.dismiss()
        // Cleared so the popup is rebuilt below with the current reason and device name.
        dialogFailed = null
        if (dialogFailed == null) {
            dialogFailed = XPopup.Builder(mBinding.root.context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(
                    UpgradeFailedPopup(
                        mBinding.root.context, device.blueName, reason,
                        object : UpgradeFailedPopup.OnDialogItemClick {
                            override fun onCancel() {
                                updateDialogDismiss()
                            }

                            // A retry needs the classic link; without it the dialog is closed, the
                            // reason is changed and a toast shown.
                            override fun onRetry() {
                                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                                    reshow()
                                    startDfu()
                                } else {
                                    reason = ResourceUtils.getString(R.string.update_tip33)
                                    updateDialogDismiss()
                                    ToastUtils.show(ResourceUtils.getString(R.string.update_tip33))
                                }
                            }

                            override fun onHelp() {
                                DialogDefault.showFeedbackDialog(
                                    mBinding.root.context,
                                    device
                                )
                            }

                        }
                    )
                )
        }
        (dialogFailed as UpgradeFailedPopup).showType(failedCount)
        // The popup is shown only when not already visible, and every failure reports point
        // "32104_12".
        if (dialogFailed != null && !dialogFailed!!.isShow) {
            dialogFailed!!.show()
        }
        UpdateUtils.synchPoint("32104_12", device.blueName)
    }

    /**
     * Shows the existing dialog again and resets its view before a retry; nothing happens if no
     * dialog exists.
     */
    fun reshow() {
        if (mDeviceUpdateDialog != null) {
            mDeviceUpdateDialog!!.show()
            mDeviceUpdateDialog!!.reset()
        }
    }

    private fun showNameEditDialog() {
        if (mBinding != null && mBinding.root != null) {
            // The editor opens with the current name and is destroyed on dismiss, so each edit
            // starts from a new instance.
            XPopup.Builder(context).isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)
                .asCustom(context?.let {
                    NameEditDialog(
                        it,
                        object : NameEditDialog.onNameListener {
                            override fun onName(name: String) {
                                var check = false
                                // A name equal to any bound device's equipName, including this
                                // speaker's current one, is rejected with a toast.
                                DateUtils.bindDevices.entries.forEach {
                                    if (name == it.value.equipName) {
                                        check = true
                                    }
                                }
                                if (check) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.update_tip52))
                                } else {
                                    device.name = name
                                    mViewModel.device.value?.name = name
                                    mBinding.tvDeviceName.text = name
                                    mBinding.tvTitle.text =
                                        ResourceUtils.getString(R.string.device_details_title) +
                                                name
                                    updateName()
                                }
                            }
                        },
                        mViewModel.device.value?.name
                    )
                })
                .show()
        }
    }

    fun showGameDialog() {
        DialogHelper.getNormalDialog(getContext())
            .setTitle(ResourceUtils.getString(R.string.text_hint)) //标题
            .setContent(ResourceUtils.getString(R.string.game_mode_info))  //内容
            .setPositiveText(ResourceUtils.getString(R.string.btn_confirm)) //确定按钮文字
            .setNegativeText(ResourceUtils.getString(R.string.btn_cancel))  //否定按钮文字
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    changeGame()
                    game()
                }
            }).show()
    }

    fun changeGame() {
        isGame = !isGame
        DateUtils.updateView1(isGame, mBinding.ivGame)
        SPUtils.getInstance().put("game_mode" + device.address, isGame)
    }

    private fun updateName() {
        // isEdit_name is set before nameUpdate runs at the end, so that call reports the rename
        // and patches bindDevices.
        isEdit_name = true
        //            设备名称更新修改
        var deviceBean =
            LitePal.where("mac =?", device.address).findFirst(DeviceBean::class.java)
        deviceBean.firmwareVersion = device.version
        deviceBean.equipName = device.name
        var uploadTime = TimeUtils.getNowTime()
        deviceBean.equipActiveTime = uploadTime
        deviceBean.needUpload = true
        // needUpload marks the row for upload, and saveOrUpdate matches on mac so the existing row
        // is overwritten.
        var updateDev = deviceBean.saveOrUpdate("mac=?", device.address)
        LogUtils.d("设备名称更新--$updateDev")
        nameUpdate(
            deviceBean.mac,
            deviceBean.equipName
        )
    }

    private fun deviceReset() {
        // The loading dialog stays until the coroutine below finishes its waits.
        val loadingDialog  = DialogHelper.getDefaultLoadingDialog(mBinding.root.context).setLoadingText(ResourceUtils.getString(R.string.device_setting_resetting))
        loadingDialog.show()
        // hasReset lets the bond observer handle the re-pairing and stops foregroundConnect from
        // reconnecting at the same time.
        hasReset = true
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.reset())
            }

            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.reset())
            }

            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.reset())
            }

            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.reset())
            }

            "Tribit StormBox Mini+", "Tribit PocketGo" -> {
                btClient.bleSendDataNormal(Bts13Util.reset())
            }

            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.io?.send(Bts52Util.reset())
            }

            "Tribit XSound Go", "TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
            "Tribit StormBox Max", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow", "Tribit StormBox Lava",
            -> {
                btClient.io?.send(Bts13Util.reset())

            }
            else -> {

            }
        }
        // Worked timing: 2 s for every model, 1 s more for one model, 2 s more for another before
        // it reconnects directly, and 100 ms between unpairing and bonding for all others.
        lifecycleScope.launch {
            delay(2000)
            LogUtils.d("设备重启")
            var remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
            // For that model, the reset also restores the default EQ and clears two per-device
            // preferences before the wait.
            when (device.blueName) {
                "Tribit StormBox Micro 2" -> {
                    btClient.setDefaultEq(device.blueName)
                    SPUtils.getInstance()
                        .put(device.blueName + device.address, 0)
                    SPUtils.getInstance()
                        .put((device.blueName + device.address) + "isPre", false)
                    delay(1000)
                }

                "Tribit AquaEase" -> {
                    delay(2000)
                }
            }
            // AquaEase reconnects directly; other models are unpaired and bonded again
            if (device.blueName == "Tribit AquaEase") {
                // The model named here reconnects directly; all others are unpaired and bonded
                // again, and obeserverBind finishes the reconnection.
                checkedToConnect(remoteDevice)
            } else {
                unpair()
                delay(100)
                remoteDevice.createBond()
            }
            ToastUtils.show(ResourceUtils.getString(R.string.device_setting_delet_success))
            loadingDialog.dismiss()
            UpdateUtils.synchPoint("32104_3", device.name)
        }
    }

    private fun deviceDelete() {
        // An equipment id is requested when the bound entry has none. The row is then marked
        // deleted and for upload, and deleteSuccess runs only if that save succeeds.
        var deviceBeanDep: DeviceBean?
        var oldDevice = DateUtils.bindDevices.get(device.address)
        if (TextUtils.isEmpty(oldDevice?.equipId)) {
            DateUtils.getEquipId(device.blueName, device.address)
        }
        deviceBeanDep = LitePal.where("mac=?", device.address)
            .findFirst(DeviceBean::class.java)
        // With no local row for this address, nothing is deleted and the screen stays open.
        if (deviceBeanDep != null) {
            deviceBeanDep.needUpload = true
            deviceBeanDep.isDel = "1"
            var isSaved = deviceBeanDep.saveOrUpdate("mac=?", device.address)

            if (isSaved) {
                deleteSuccess()
            }
        }
    }

    private fun unpair() {
        // The system's current name replaces blueName when available, so later model checks use
        // that name.
        var remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
        if (!TextUtils.isEmpty(remoteDevice.name)) {
            this@BtsInfoNewActivity.device.blueName = remoteDevice.name
        }
        btClient.closeConnections()
        // Removed from BlueToothReceiver's device list before unpairing, so the tracked list no
        // longer contains the speaker.
        BlueToothReceiver.mDevices.remove(remoteDevice)
        ConnectionUtils.unpairDevice(remoteDevice)
    }

    private fun cancelUpgrade() {
        // Dismissing resets the flags and reconnects normally before the OTA session is cancelled.
        updateDialogDismiss()
        mOTAManager?.cancel()
    }

    override fun onDialogUpdateNow() {
        // Called when the user confirms an upgrade; clearing isSuccess stops an earlier success
        // from completing this one.
        isSuccess = false
        isUpgrade = true
    }

    override fun onStartDfu(uri: Uri) {
        // The view model receives the URI while the local path is resolved here; a null path ends
        // the call without doing anything else.
        mViewModel.setDfuFile(uri)
        DateUtils.getFilePath(mBinding.root.context, uri)?.let {
            EventBus.getDefault().post(PlayStatusEvent(0))
            // For the new upgrade protocol the EQ is reset on the speaker, and the saved custom
            // EQs and buttons for the fixed product id are deleted.
            if (device.blueName == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion){
                btClient.io?.send(
                    Bts13Util.eqSet10(1, null)
                )
                LitePal.deleteAll(EqualizerBean::class.java,"productid = 1336582235599065122")
                LitePal.deleteAll(EqualizerButton::class.java,"productid = 1336582235599065122")
                EqListUtil.customEqs.clear()
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 0, 0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2, 1, 1))
            }
            // A path containing "MVAX" is a DSP image, used only for the Blast 2 names; any other
            // path is firmware.
            if (it.contains("MVAX")){
                if (device.blueName == "Tribit StormBox Blast 2" ||
                    device.blueName == "TRIBIT StormBox Blast 2"){
                    filePathDsp = it
                    dspConnect()
                }
            }else{
                filePath = it
                lifecycleScope.launch {
                    otaConnect()
                    // For the names listed, preparing is left to
                    // mOnConnectionListener.onConnected; all others prepare 1.5 s after
                    // otaConnect.
                    if (device.blueName!= "Tribit StormBox Blast" &&
                        device.blueName!= "Tribit StormBox Blast 2" &&
                        device.blueName!= "Tribit StormBox Micro 3" &&
                        device.blueName!= "TRIBIT StormBox Blast 2"){
                        delay(1500)
                        otaPrepare()
                    }
                }
            }
        }
    }

    fun startDfu(){
        // Retry entry point: restarts the DSP path when isDsp is set, otherwise prepares OTA after
        // 300 ms; it requires the classic link.
        if(BlueToothReceiver.isConnectClassicBT(device.address)){
            isUpgrade=true
            mDeviceUpdateDialog?.tiemCheck()

            if(isDsp){
                dspConnect()
            }else{
                lifecycleScope.launch {
                    delay(300)
                    otaPrepare()
                }
            }
        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.toast_connect_status))

        }

    }

    fun otaPrepare(){
        // Requires the classic link. PageUtil.isJieliOta models go through the view model; all
        // others need mOTAManager, whose status callbacks continue the upgrade.
        if(BlueToothReceiver.isConnectClassicBT(device.address)){
            if(PageUtil.isJieliOta(device.blueName)){
                lifecycleScope.launch {
                    mViewModel.initHelper()
                    delay(3000)
                    if(device.blueName=="TRIBIT XSound Go"){
                        mViewModel.scanDevice()
                    }else{
                        val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(device.bleAddress)
                        mViewModel.connectDevice(remoteDevice)
                    }
                }

            }else{
                // The file is set before prepare. onStatus later calls upgrade on state 3.
                mOTAManager?.let {
                    UpdateUtils.synchPoint("32104_1",device.blueName)
                    it.setOTAFile(filePath)
                    it.prepare()
                }

            }

        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.toast_connect_status))

        }
    }

    override fun onCancelUpdate() {
        // During an upgrade, cancelling also cancels the OTA session; otherwise the dialog is only
        // dismissed.
        if(isUpgrade){
            showCancelUpgradeDialog()
        }else{
            updateDialogDismiss()
        }
    }

    private fun upgradeErrorLog(error:String){
        //写日志
        lifecycleScope.launch {
            // The problem log is written inside a lifecycle coroutine, so the call does not block
            // the callback that reports the error.
            DateUtils.writeProblemLog(3,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),error,"设备信息页面")
        }
    }

    override fun onDownLoadError() {
        // Each error sets the reason before the popup is built; the log categories here are 0 for
        // download and 2 for unzip and timeout.
        reason=ResourceUtils.getString(R.string.reason_failed_download)
        if(SConfig.IS_TEST){
            ToastUtils.show("下载失败")

        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(0,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"下载失败","设备信息页面")
        }
    }

    override fun onUnzipError() {
        reason=ResourceUtils.getString(R.string.reason_failed_unzip)
        if(SConfig.IS_TEST){
            ToastUtils.show("解压失败")

        }
        showUpgradeFailedDialog()
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"解压失败","设备信息页面")
        }
    }

    override fun onTimeoutError() {
        reason=ResourceUtils.getString(R.string.reason_upgrade_timeout)

        // The timeout is handled on the UI thread; the session is cancelled before the failure
        // popup appears.
        runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,device.blueName,device.address,device.versionName,
                DateUtils.getEquipId(device.blueName,device.address),"固件升级超时","设备信息页面")
        }
    }

    private fun updateDialogDismiss(){
        // The flags are cleared only when a dialog existed, but normalReconnect runs in every
        // case.
        if(mDeviceUpdateDialog!=null){
            isUpgrade=false
            isSuccess=false
            mDeviceUpdateDialog?.dismiss()
            mDeviceUpdateDialog=null
            LogUtils.d("OTA弹框释放")
        }
        normalReconnect()
    }

    private fun normalReconnect(){
        // The OTA connector is disconnected first. Then an unbonded speaker is bonded, and a
        // bonded speaker with a listed name is reconnected; BOND_BONDING does nothing.
        val remoteDevice = btClient.getBluetoothAdapter().getRemoteDevice(device.address)
        mBluzConnector?.disconnect(remoteDevice)
        if(remoteDevice.bondState==BluetoothDevice.BOND_NONE){
            remoteDevice.createBond()
        }else if(remoteDevice.bondState==BluetoothDevice.BOND_BONDED){
            when(device.blueName){
                "Tribit XSound Go","Tribit XSound Mega","Tribit AquaEase", "Tribit StormBox Blast",
                "Tribit StormBox Mini+","TRIBIT XSound Go","Tribit XSound Plus 2","Tribit StormBox 2",
                "Tribit StormBox Max","Tribit StormBox Pro","Tribit StormBox Blast 2","Tribit PocketGo",
                "Tribit StormBox Micro 2", "Tribit StormBox Micro 3", "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow","Tribit StormBox Lava","TRIBIT StormBox Blast 2"-> {checkedToConnect(remoteDevice)}
                else->{ }
            }

        }

    }

    fun bts56OtaStart(){
        // Runs only during an upgrade: the normal socket is closed, and the OTA connector connects
        // 100 ms later.
        if(isUpgrade){
            btClient.closeConnections()
            val remoteDevice =btClient.getBluetoothAdapter().getRemoteDevice(device.address)
            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }

    private fun updateLightView(state: Int) {
        // Values outside 0 to 3 leave the label unchanged; for one model, 1 reads as on instead of
        // mode one.
        when (state) {
            0 -> mBinding.tvDeviceLight.text = ResourceUtils.getString(R.string.turn_off)
            1 -> {
                if (device.blueName == "Tribit AquaEase") {
                    mBinding.tvDeviceLight.text = ResourceUtils.getString(R.string.turn_on)
                } else {
                    mBinding.tvDeviceLight.text = ResourceUtils.getString(R.string.mode_one)
                }
            }
            2 -> mBinding.tvDeviceLight.text = ResourceUtils.getString(R.string.mode_two)
            3 -> mBinding.tvDeviceLight.text = ResourceUtils.getString(R.string.mode_three)
        }
    }

    override fun onStatus(state: Int) {
        LogUtils.d("OTAManager Status: $state")
        // The state is stored before switching to the UI thread, so checkOtaResult already sees it
        // from any thread.
        mOTAStatus = state
        runOnUiThread {
            when (state) {
                // During an upgrade, state 0 is a failure for every model except the three BLE-OTA
                // names.
                0 -> {// STATE_UNKNOW
                    if (isUpgrade && device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2"&&device.blueName != "TRIBIT StormBox Blast 2") {
                        reason = "STATE_UNKNOW"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_UNKNOW")
                    }
                }

                1 -> {// STATE_IDLE
                    if (isUpgrade) {
                        reason = "STATE_IDLE"
                        showUpgradeFailedDialog()
                        upgradeErrorLog("STATE_IDLE")
                    }
                }

                // State 3 starts the transfer; prepare has finished at this point.
                3 -> {
                    mOTAManager?.upgrade()
                }

                // After a finished transfer the normal socket is closed for the names not
                // excluded; "REBOOT..." is shown for the names not in the second list.
                5 -> {// transfer finished
                    if (device.blueName != "Tribit StormBox Flow" && device.blueName != "Tribit XSound Go" && device.blueName != "Tribit XSound Plus 2" && device.blueName != "Tribit ThunderBox Plus 2" && device.blueName != "Tribit StormBox 2" && device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit PocketGo" && device.blueName != "TRIBIT XSound Go" && device.blueName != "TRIBIT StormBox Blast 2") {
                        btClient.closeConnections()
                    }
                    if (device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "TRIBIT StormBox Blast 2") {
                        mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")
                    }
                    LogUtils.d("传输成功")
                    // These three names are treated as finished immediately; others wait for the
                    // reconnect in onConnected, where checkOtaResult sees state 5.
                    if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Micro 3" || device.blueName == "TRIBIT StormBox Blast 2") {
                        isSuccess = true
                        isUpgrade = true
                        LogUtils.d("升级成功")
                        checkOtaResult()
                        return@runOnUiThread
                    }
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        // Tracks packet sequence numbers: each must be one above the last. Receiving 3 then 5
        // shows the gap toast, and 0 or below starts again.
        LogUtils.d("onAudioDataReceived: " + psn + ", " + len + ", " + Utils.hexBuffer2String(data))
        runOnUiThread {
            if (psn <= 0) {
                mAudioDataPSN = 0
                return@runOnUiThread
            }
            if (psn != mAudioDataPSN + 1) {
                ToastUtils.show("注意：PSN不连续，上一个PSN：$mAudioDataPSN，当前PSN：$psn")
            }
            mAudioDataPSN = psn
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        runOnUiThread { }
    }

    override fun onProgress(progress: Int, total: Int) {
        // Worked example: 512 of 2048 gives 25.0, shown as 25.
        val pr = progress.toDouble() / total * 100
        runOnUiThread {
            if (dialogFailed != null && dialogFailed?.isShow == true) {
                dialogFailed?.dismiss()
            }
            // A hidden dialog is shown again; when none exists, the safe calls do nothing.
            if (mDeviceUpdateDialog == null || !mDeviceUpdateDialog?.isShowing!!) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(pr.toInt())
        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        // Both the code and the message become the popup reason; only the message goes to the
        // problem log.
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        runOnUiThread {
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }

    fun otaInit() {
        // Binds a new manager to the connector's current io, so it has to be recreated after every
        // connect.
        mOTAManager = OTAManager(mBluzConnector?.io)
        mOTAManager?.setListener(this)
    }

    override fun onStateChanged(state: Boolean) {
        // Connected counts only if the classic link to this speaker is up; otherwise the upgrade
        // view is checked and a disconnected status is posted.
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
            EventBus.getDefault().post(ConnectStatus(false))
        }
    }

    private fun blueDisconnect() {
        // During an upgrade, a disconnect before the transfer has finished is reported as a
        // failure.
        updateUpgradeView()
    }

    private fun updateUpgradeView() {
        // Acts only when the dialog is visible on this screen, the transfer has not reached state
        // 5, and an upgrade is running.
        if (mDeviceUpdateDialog != null && ActivityUtils.getTopActivity() is BtsInfoNewActivity && mDeviceUpdateDialog?.isShowing!!) {
            if (mOTAStatus != 5 && isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(R.string.tip_upgrade_failed))
                mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(R.string.disconnected_ota))
                mDeviceUpdateDialog?.reset()
                reason = ResourceUtils.getString(R.string.disconnected_ota)

                showUpgradeFailedDialog()
            }
        }
    }

    private fun normalView() {
        // Other screens learn through the EventBus that the speaker is connected.
        EventBus.getDefault().post(ConnectStatus(true))
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Events for this speaker refresh the status, then reconnect or fail, and finally try to
        // finish a pending upgrade.
        if (blueDevice != null) {
            if (device.address == blueDevice.address) {
                if (isConnected) {
                    normalView()
                    //蓝牙连接状态，然后在重连
                    foregroundConnect(blueDevice)
                } else {
                    LogUtils.d("蓝牙连接断开-- " + blueDevice.name + "  " + blueDevice.address)
                    blueDisconnect()
                }
                checkOtaResult()
                return
            }
            // Events for other speakers are ignored while the socket is connected.
            if (btClient.io != null && btClient.io!!.isConnected) {
                return
            }
            // When another speaker disconnects and this record says connected, it is treated as
            // reconnected and a pending upgrade is checked.
            if (!isConnected &&  device.isConnected) {
                normalView()
                checkOtaResult()
            }
        }
    }

    private fun foregroundConnect(blueDevice: BluetoothDevice) {
        // After a reset the bond observer reconnects instead, and off-screen events are ignored;
        // the 150 ms delay gives the link time to settle.
        if (hasReset) {
            return
        }
        if (ActivityUtils.getTopActivity() is BtsInfoNewActivity) {
            lifecycleScope.launch {
                delay(150)
                checkAndReconnect(blueDevice)
            }
        }
    }

    private fun checkAndReconnect(blueDevice: BluetoothDevice) {
        // While an upgrade dialog is visible, the OTA link is rebuilt instead of the normal
        // connection.
        if (mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing!! && isUpgrade) {
            otaConnect()
            return
        }
        when (device.blueName) {
            "Tribit StormBox Pro", "Tribit StormBox 2", "Tribit StormBox Blast", "Tribit StormBox Max", "Tribit StormBox Mini+", "Tribit XSound Go", "Tribit AquaEase", "Tribit XSound Mega","Tribit StormBox Micro 3","TRIBIT XSound Go", "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2"   , "Tribit StormBox Micro 2", "Tribit PocketGo", "Tribit StormBox Flow","Tribit StormBox Lava","TRIBIT StormBox Blast 2","Tribit StormBox Blast 2"->checkedToConnect(
                blueDevice
            )
        }
    }

    private fun checkOtaResult() {
        // Completes only when the transfer finished (5), an upgrade is running and its dialog is
        // visible; resetting mOTAStatus to 0 prevents completing twice.
        if (mOTAStatus == 5 && isUpgrade && mDeviceUpdateDialog != null && mDeviceUpdateDialog?.isShowing!!) {
            isSuccess = true
            isUpgrade = false
            mOTAStatus = 0
            dialogStatuSuccess()
        }
    }

    private fun checkedToConnect(device: BluetoothDevice) {
        LogUtils.d("连接设备-- " + device.name)
        //设备回连
        if (PageUtil.isJieli(device.name)) {
            // PageUtil.isJieli names reconnect over BLE; all others use the classic connection
            // flow observed below.
            connectBts33(device)
            return
        }
        // On success the device is tracked and the settings are queried again; on error it is
        // removed from the list.
        connect(device).observe(this, { connection ->
            when (connection) {
                is BtConnection.BtConnectingLoadingState -> {}
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("连接成功-- " + device.name)
                    BlueToothReceiver.mDevices.add(device)
                    refreshData()
                }

                is BtConnection.BtErrorConnectingState -> {
                    BlueToothReceiver.mDevices.remove(device)
                }
            }
        })
    }

    private fun connectBts33(device: BluetoothDevice) {
        // A BLE address saved for this classic address is connected directly; without one, a scan
        // for the classic address starts.
        val value = SPUtils.getInstance().getString("ble_address" + device.address, "")
        btClient.setDeviceName(device.name)
        if (TextUtils.isEmpty(value)) {
            btClient.bleScan(device.address)
        } else {
            btClient.bleConnectNormal(device, value)
        }
    }

    fun refreshData() {
        // One model waits 2 s. Every model then asks for device info, waits 100 ms and sends the
        // model's state queries.
        lifecycleScope.launch {
            if (device.blueName == "Tribit StormBox Blast") {
                delay(2000)
            }
            btClient.deviceInfo(device.blueName)
            delay(100)
            queryLightMode()
        }
    }

    /**
     * asLiveData collects the flow only while observed, so the attempt starts when a caller
     * observes it.
     */
    fun connect(device: BluetoothDevice) =
        btClient.connectDevice(device)
            .asLiveData()

    private fun obeserverBind() {
        // Bond changes matter only during a reset; every other bond event returns at once.
        btClient.bondState().asLiveData().observe(this@BtsInfoNewActivity) {
            if (it != null) {
                // Without a pending reset, bond events are not handled.
                if (!hasReset) {
                    return@observe
                }
                when (it.state) {
                    BluetoothDevice.BOND_BONDED -> {
                        if (it.bluetoothDevice != null) {
                            BlueToothReceiver.mDevices.add(it.bluetoothDevice!!)
                            hasReset = false
                            //到了绑定模式
                            if (!TextUtils.isEmpty(it.bluetoothDevice?.name) && ActivityUtils.getTopActivity() is BtsInfoNewActivity) {
                                when (it.bluetoothDevice?.name) {
                                    "Tribit StormBox Pro",
                                    "Tribit StormBox 2",
                                    "Tribit StormBox Blast",
                                    "Tribit StormBox Max",
                                    "Tribit StormBox Mini+",
                                    "Tribit StormBox Lava",
                                    "TRIBIT XSound Go",
                                    "Tribit StormBox Blast 2",
                                    "TRIBIT StormBox Blast 2",
                                    "Tribit StormBox Flow",
                                    "Tribit StormBox Micro 2",
                                    "Tribit StormBox Micro 3",
                                    "Tribit XSound Mega",
                                    "Tribit XSound Plus 2",
                                    "Tribit ThunderBox Plus 2",
                                    "Tribit XSound Go",
                                    "Tribit PocketGo",
                                    "Tribit AquaEase" -> {
                                        // A device that already owns the connected socket needs no
                                        // reconnection.
                                        if (it.bluetoothDevice?.address == btClient.mConnectedThread?.address) {
                                            LogUtils.d("不在设备信息页面")
                                            return@observe
                                        }
                                        LogUtils.d("设备信息页面--已配对重连")

                                        // Reconnects only if btClient reports this speaker's
                                        // address as connected.
                                        if (btClient.isConnected(device.address)) {
                                            checkedToConnect(it.bluetoothDevice!!)
                                        }

                                    }

                                }
                            }
                        }
                    }

                    BluetoothDevice.BOND_NONE -> {
                        lifecycleScope.launch {
                        }
                        // Worked example: with reCreateBond at 3, three drops to BOND_NONE each
                        // start a new bond; the fourth clears hasReset and stops.
                        if (reCreateBond > 0) {
                            reCreateBond--
                            it.bluetoothDevice?.createBond()
                        } else {
                            hasReset = false
                        }
                    }
                }
            }

        }
    }

    /**
     * 检查已连接设备
     */
    private fun checkConnection() {
        if (::btClient.isInitialized && BlueToothReceiver.isConnectClassicBT(device.address)) {
            // A socket held by another address is closed and the view model disconnected before
            // this speaker is checked.
            if (btClient.mConnectedThread != null && btClient.mConnectedThread?.address != device.address) {
                btClient.closeConnections()
                mViewModel.disconnect(mBinding.root.context)
            }

            // Without a socket, models not handled by PageUtil.isJieli reconnect first and query
            // on the next connection; otherwise the state is refreshed at once.
            if (btClient.mConnectedThread == null && !PageUtil.isJieli(device.blueName)) {
                normalReconnect()
                return
            }
            // The sleep row is redrawn from the saved value, then the live state is requested.
            sleepTime()
            refreshData()
        }
    }

    /**
     * 检查搭铁
     */
    private fun checkBoard() {
        if (::btClient.isInitialized && device.blueName == "Tribit StormBox Micro 2") {
            // Sends the board query and sets the sleep threshold from the current type; the board
            // reply is not awaited.
            btClient.io?.send(Bts12Util.board_2)
            if (Bts12Util.type == 1) {
                sleepView(10031)
            } else {
                sleepView(10022)
            }
        }
    }

    fun updateEqbutton() {
        // Models not listed keep the EQ row as it is; the two listed together also set the voice
        // row.
        when (device.blueName) {
            "Tribit XSound Plus 2",
            "Tribit ThunderBox Plus 2" -> {
                eqButtonView(10010)
                voiceView(10010)
            }
            "Tribit StormBox 2" -> eqButtonView(10100)
            "Tribit StormBox Max",
            "Tribit StormBox Micro 3",
            "Tribit StormBox Lava" -> eqButtonView(10000)
            "Tribit StormBox Flow" -> eqButtonView(10126)
            "Tribit XSound Go" -> return
        }
    }

    /**
     * 根据型号和版本检查是否展示EQ按钮
     */
    fun eqButtonView(version: Int) {
        // The parameter hides the version field, so the comparison uses device.version parsed as
        // an integer: "10094" against 10000 shows the row.
        val v = device.version.toInt()
        if (v >= version) {
            mBinding.llEq.visibility = View.VISIBLE
            mBinding.viewEq.visibility = View.VISIBLE
        } else {
            mBinding.llEq.visibility = View.GONE
            mBinding.viewEq.visibility = View.GONE
        }
    }

    /**
     * OTA -MDSP 升级
     */
    fun dspOta() {
        if (dspManager == null) {
            // A session is created only if none exists; setHasBt tells BtClient whether a firmware
            // upgrade follows the DSP image.
            dspManager = DspManager(filePathDsp, File(filePathDsp).length(), btClient, this)
            btClient.setHasBt(otaUpdate != null)
            // Each DSP reply is passed to the current manager on the main scope; after release,
            // dspManager is null and replies are ignored.
            btClient.setReceiverDsp(object : DspManager.OtaDataReceiver {
                override fun receive(data: ByteArray) {
                    MainScope().launch {
                        dspManager?.receive(data)
                    }
                }
            })
        }
    }

    override fun onSuccess() {
        // On DSP success the session is cleared. If firmware is pending, the dialog clears its DSP
        // URL and starts it; otherwise the upgrade is marked finished.
        runOnUiThread {
            isDsp = false
            dspManager?.release()
            dspManager = null
            btClient.clearReceiverDsp()
            // A pending firmware offer continues in the same dialog.
            if (otaUpdate != null) {
                mDeviceUpdateDialog?.downloadUrlDsp = ""
                mDeviceUpdateDialog?.titleUpdate()
                mDeviceUpdateDialog?.startUpdate()
            } else {
                mOTAStatus = 5
                mViewModel.upgradeSuccess.value = ResourceUtils.getString(R.string.update_success)
                isSuccess = true
                isUpgrade = false
                mOTAStatus = 0
                dialogStatuSuccess()
            }
        }
    }

    override fun progress(pro: Int) {
        runOnUiThread { mDeviceUpdateDialog?.setUploadProgress(pro) }
    }

    override fun onError(res: String) {
        // Failure aborts the session, clears the DSP receiver and shows the message, or
        // update_dsp_fail if the message is empty.
        isSuccess = false
        mViewModel.upgradeFailed.value = UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR)
        dspManager?.abort()
        dspManager = null
        isDsp = false
        btClient.clearReceiverDsp()
        reason = if (TextUtils.isEmpty(res)) ResourceUtils.getString(R.string.update_dsp_fail)!! else res
        showUpgradeFailedDialog()
    }

    override fun onBusy() {
        // The busy session is released and the whole DSP connection starts again through
        // dspConnect.
        dspManager?.release()
        dspManager = null
        dspConnect()
    }

    override fun onSendFail() {
        // Send failures count as errors only while an upgrade is running.
        if (isUpgrade) onError("")
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(device: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun initParams(bundle: Bundle?) {
    }

    /**
     * 以XPopup显示时间选择Dialog
     */

    fun showTimePickerDialog() {
        // The picker opens at the last hour and minute; confirming 1 and 30 sends "1:30" and
        // redraws the row as 90 minutes.
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true).asCustom(
                SleepTimePopup(
                    mBinding.root.context,
                    sleepH,
                    sleepM,
                    object : SleepTimePopup.OnConfirmListener {
                        // The values are stored first, so the next picker opens at them; then the
                        // time is sent and the label redrawn.
                        override fun confirm(hour: Int, min: Int) {
                            sleepH = hour
                            sleepM = min
                            btClient.setSleepTime(device.blueName, "$hour:$min")
                            updateSleepNew(hour, min)
                        }
                    })
            )
            .show()
    }

    private fun deviceReboot() {
    }

    override fun onDismiss() {
    }
}
